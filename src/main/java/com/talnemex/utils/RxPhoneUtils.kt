/*
 * Shows yes/no alert dialogs and data-bound layout dialogs as RxJava Singles, so a user's choice
 * or a dismissal arrives as one Boolean. Each Single builds and shows its dialog only when
 * subscribed. Button and cancel listeners emit the result, but only while the subscriber is still
 * attached. Each Single also registers a Subscription, so unsubscribing dismisses a dialog that is
 * still showing.
 */
package com.talnemex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.support.v7.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.talnemex.smartphone.R
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

object RxPhoneUtils {

    /**
     * Shortcut for showAlertDialog with the localized yes and no labels, so the dialog always has
     * both buttons: positive emits true, negative or cancel emits false.
     */
    @JvmStatic
    fun isAllowedDialog(ctx: Context,
                        title: String? = null,
                        message: String? = null): Single<Boolean> = showAlertDialog(ctx,
            title,
            message,
            ctx.getString(R.string.yes),
            ctx.getString(R.string.no)
    )

    @JvmStatic
    fun showAlertDialog(context: Context,
                        title: String? = null,
                        message: String? = null,
                        yes: String? = null,
                        no: String? = null): Single<Boolean> {
        // Nothing here emits an error, so the Single ends only with a Boolean or by being
        // unsubscribed.
        return Single.create<Boolean> { subscriber ->
            if (subscriber.isUnsubscribed) {
                return@create
            }

            // Cancelling (back key or touch outside) counts as a refusal and emits false.
            val builder = AlertDialog.Builder(context)
                    .setMessage(message)
                    .setOnCancelListener {
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onSuccess(false)
                        }
                    }
            title?.let { builder.setTitle(title) }
            // A null label adds no button, so with both labels null the dialog can only end
            // through cancel, giving false, or through unsubscribe.
            yes?.let {
                builder.setPositiveButton(yes) { _,_ ->
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onSuccess(true)
                    }
                }
            }
            no?.let {
                builder.setNegativeButton(no) { _, _ ->
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onSuccess(false)
                    }
                }
            }

            // The reference is captured by the dismiss listener and the unsubscribe hook, so both
            // see and clear the same dialog.
            var dialog: AlertDialog? = null
            dialog = builder.show()
            // Clearing the reference on dismiss lets a later unsubscribe skip dismissing a dialog
            // that is already gone.
            dialog?.setOnDismissListener {
                dialog = null
            }

            subscriber.add(object : Subscription {
                override fun isUnsubscribed(): Boolean = subscriber.isUnsubscribed

                override fun unsubscribe() {
                    dialog?.dismiss()
                    dialog = null
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    @SuppressLint("RestrictedApi")
    fun bindingDialog(context: Context,
                      @LayoutRes layout: Int,
                      model: Any): Single<Boolean> {
        // Declared outside create, so every subscription to the returned Single shares this one
        // dialog slot.
        var dialog: AlertDialog? = null
        // No scheduler is applied, so the dialog is built on whatever thread subscribes.
        return Single.create<Boolean> { subscriber ->
            if (subscriber.isUnsubscribed) {
                return@create
            }

            val themeWrapper = ContextThemeWrapper(context, R.style.TvTheme)
            val binding: ViewDataBinding = DataBindingUtil
                    .inflate<ViewDataBinding>(LayoutInflater.from(themeWrapper),
                            layout,
                            null,
                            false)
            binding.setVariable(BRJava.MODEL, model)

            dialog = AlertDialog.Builder(themeWrapper)
                    .setTitle("")
                    .setView(binding.root)
                    .setOnDismissListener {
                        // Any dismissal emits true, so this Single never reports false; the guard
                        // keeps an unsubscribe-driven dismiss from emitting.
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onSuccess(true)
                            dialog = null
                        }
                    }.show()

            subscriber.add(object : Subscription {
                override fun isUnsubscribed(): Boolean = subscriber.isUnsubscribed

                override fun unsubscribe() {
                    dialog?.dismiss()
                    dialog = null
                }
            })
        }
    }

}
