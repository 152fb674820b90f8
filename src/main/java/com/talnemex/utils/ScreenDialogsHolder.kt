/*
 * Keeps at most one dialog on screen at a time and reuses it when asked to show the same thing
 * again. Plain alerts are keyed by a state object and are rebuilt only when that key changes.
 * Custom-view alerts and bottom sheets inflate a layout into a FrameLayout and bind it through a
 * DialogViewHolder; a later call with the same layout, kind and state class only pushes the new
 * state into that holder. Every path reads and writes lastState, and each dismiss listener acts
 * only if its dialog is still the one recorded there. A lifecycle observer dismisses the dialog
 * and forgets it on ON_PAUSE.
 */
package com.talnemex.utils

import android.app.Dialog
import android.arch.lifecycle.GenericLifecycleObserver
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.mvp.di.annotations.MvpViewSingleton
import javax.inject.Inject
import kotlin.reflect.KClass

@MvpViewSingleton
class ScreenDialogsHolder private constructor(private val context: Context) {
    /**
     * The one dialog currently tracked, or null when none is; showing, hiding, pausing and dismiss
     * listeners all read or replace it.
     */
    private var lastState: ShownState? = null

    @Inject constructor(context: Context, lifecycleOwner: LifecycleOwner) : this(context) {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                // close the shown dialog on pause
                lastState?.dialog?.dismiss()
                // Clearing it after the dismiss means the next show call builds a fresh dialog
                // instead of matching the old one.
                lastState = null
            }
        })
    }

    /** The same for a support-library activity, whose lifecycle is android.arch's. */
    constructor(context: Context, lifecycleOwner: android.arch.lifecycle.LifecycleOwner) : this(context) {
        // Same pause handling as the injected constructor, for an owner whose lifecycle comes from
        // the android.arch package.
        lifecycleOwner.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            if (event == android.arch.lifecycle.Lifecycle.Event.ON_PAUSE) {
                lastState?.dialog?.dismiss()
                lastState = null
            }
        })
    }

    /**
     * result starts as NONE and is overwritten by whichever button is clicked, so onDismiss
     * reports that button, or NONE when the alert is closed without one; state.onDismiss runs
     * before state.onResult.
     */
    fun showAlertByState(state: AlertDialogState) {
        var result = AlertDialogState.Result.NONE
        showAlertOnce(
            state = state,
            onDismiss = {
                state.onDismiss?.invoke()
                state.onResult?.invoke(result)
            },
            create = { builder, _ ->
                builder.setMessage(state.message)
                builder.setTitle(state.title)
                state.positiveButtonText?.let { builder.setPositiveButton(it) { _, _ -> result = AlertDialogState.Result.POSITIVE } }
                state.negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> result = AlertDialogState.Result.NEGATIVE } }
                state.neutralButtonText?.let { builder.setNeutralButton(it) { _, _ -> result = AlertDialogState.Result.NEUTRAL } }
            }
        )
    }

    /**
     * A new Any() equals only itself, so this key never matches the shown alert and every call
     * replaces whatever alert is up.
     */
    fun showAlertOnce(onDismiss: (() -> Unit)? = null, create: AlertDialog.Builder.() -> Unit) {
        showAlertOnce(state = Any(), onDismiss = onDismiss, create = { alert, _ -> create(alert) })
    }

    fun <T : Any> showAlertOnce(state: T, onDismiss: (() -> Unit)? = null, create: (AlertDialog.Builder, T) -> Unit) {
        val shown = lastState
        // Creation is skipped only when a tracked Alert is still showing and its state equals the
        // new one; e.g. two equal data-class states in a row leave the first alert, with its first
        // create and onDismiss, in place.
        if (shown !is ShownState.Alert || !shown.dialog.isShowing || shown.state != state) {
            // hide() clears lastState before the new dialog is recorded, so whenever the replaced
            // dialog's listener runs it finds null or the new dialog and does not call its
            // onDismiss.
            hide()
            val builder = AlertDialog.Builder(context)
            create(builder, state)
            val dialog = builder.show()
            dialog.setOnDismissListener {
                val shown = lastState
                if (shown != null && shown.dialog == dialog) {
                    lastState = null
                    onDismiss?.invoke()
                }
            }
            lastState = ShownState.Alert(
                state = state,
                dialog = dialog
            )
        }
    }

    /**
     * Captures T::class from the reified type so callers need not pass the state class themselves.
     */
    inline fun <reified T : Any> showOrUpdateCustomAlert(
        state: T,
        @LayoutRes layoutRes: Int,
        title: String? = null,
        noinline onDismiss: (() -> Unit)? = null,
        noinline createHolder: (View) -> DialogViewHolder<T>
    ) {
        showOrUpdateCustomAlert(state, layoutRes, T::class, title, onDismiss, createHolder)
    }

    fun <T : Any> showOrUpdateCustomAlert(
        state: T,
        @LayoutRes layoutRes: Int,
        stateClass: KClass<T>,
        title: String? = null,
        onDismiss: (() -> Unit)? = null,
        createHolder: (View) -> DialogViewHolder<T>
    ) {

        // After the shared path the title is set again on the tracked AlertDialog, so a reused
        // dialog also picks up a changed title.
        showOrUpdateCustomViewDialog(
            state = state,
            createHolder = createHolder,
            type = ShownState.CustomView.Type.ALERT,
            stateClass = stateClass,
            layoutRes = layoutRes,
            onDismiss = onDismiss,
            createDialog = { view ->
                AlertDialog.Builder(context)
                    .setView(view)
                    .setTitle(title)
                    .create()
            }
        )

        (lastState?.dialog as? AlertDialog)?.setTitle(title)
    }

    /**
     * Same reified shortcut for bottom sheets.
     */
    inline fun <reified T : Any> showOrUpdateBottomSheet(
        state: T,
        @LayoutRes layoutRes: Int,
        noinline onDismiss: (() -> Unit)? = null,
        noinline createHolder: (View) -> DialogViewHolder<T>
    ) = showOrUpdateBottomSheet(state, layoutRes, T::class, onDismiss, createHolder)

    fun <T : Any> showOrUpdateBottomSheet(
        state: T,
        @LayoutRes layoutRes: Int,
        stateClass: KClass<T>,
        onDismiss: (() -> Unit)? = null,
        createHolder: (View) -> DialogViewHolder<T>
    ) {
        showOrUpdateCustomViewDialog(
            state = state,
            createHolder = createHolder,
            type = ShownState.CustomView.Type.BOTTOM_SHEET,
            stateClass = stateClass,
            layoutRes = layoutRes,
            onDismiss = onDismiss,
            createDialog = { view ->
                BottomSheetDialog(context).apply {
                    // The content is the FrameLayout root built in showOrUpdateCustomViewDialog,
                    // with the inflated layout inside it.
                    setContentView(view)
                }
            }
        )
    }

    private fun <T : Any> showOrUpdateCustomViewDialog(
        state: T,
        @LayoutRes layoutRes: Int,
        type: ShownState.CustomView.Type,
        stateClass: KClass<T>,
        onDismiss: (() -> Unit)? = null,
        createDialog: (View) -> Dialog,
        createHolder: (View) -> DialogViewHolder<T>
    ) {
        val showedDialog = lastState
        if (showedDialog is ShownState.CustomView<*> && showedDialog.dialog.isShowing) {
            val dialogHolder = showedDialog as ShownState.CustomView<T>
            // Reuse needs the same layout, dialog type and state class; state equality is not
            // checked, so an equal state still goes through update. Changing only the type, say
            // from ALERT to BOTTOM_SHEET, builds a new dialog.
            if (dialogHolder.layoutRes == layoutRes && dialogHolder.type == type && dialogHolder.stateClass == stateClass) {
                Log.d(this) { "update existing dialog $type, $stateClass" }
                // copy keeps the holder and dialog and swaps only the state; the onDismiss and
                // createHolder passed to this call go unused, and the listener from the first show
                // stays.
                val newDialogHolder = dialogHolder.copy(state = state)
                newDialogHolder.holder.update(state)
                lastState = newDialogHolder
                return
            }
        }

        Log.d(this) { "create new dialog $type, $stateClass, $showedDialog" }
        hide() // we get here if previous dialog is not shown or it's view does not corresponds new one
        // The holder receives this root, and update runs before show so the views are filled in
        // before the dialog appears.
        val holderRoot = FrameLayout(context)
        holderRoot.inflateAndAttach(layoutRes)
        val holder = createHolder(holderRoot)
        holder.update(state)
        val dialog = createDialog(holderRoot)
        // Same identity guard as for plain alerts: a dialog already replaced in lastState does not
        // clear it or call its onDismiss.
        dialog.setOnDismissListener {
            val newState = lastState
            if (newState != null && newState.dialog == dialog) {
                lastState = null
                onDismiss?.invoke()
            }
        }
        dialog.show()

        lastState = ShownState.CustomView(
            state = state,
            layoutRes = layoutRes,
            type = type,
            holder = holder,
            dialog = dialog,
            stateClass = stateClass
        )
    }

    /**
     * Dismisses and forgets the tracked dialog; does nothing when none is tracked.
     */
    fun hide() {
        Log.d(this) { "hide $lastState" }
        lastState?.dialog?.dismiss()
        lastState = null
    }

    private sealed class ShownState {
        abstract val dialog: Dialog

        /**
         * state is compared with equals in showAlertOnce to decide whether the alert must be
         * rebuilt.
         */
        data class Alert(val state: Any, override val dialog: Dialog) : ShownState()

        data class CustomView<T : Any>(
            val state: T,
            @LayoutRes val layoutRes: Int,
            val type: Type,
            val holder: DialogViewHolder<T>,
            override val dialog: Dialog,
            val stateClass: KClass<T>
        ) : ShownState() {
            enum class Type {
                BOTTOM_SHEET, ALERT
            }
        }
    }

    /**
     * Binds one inflated layout to a state. update stores the state before calling onUpdate, so
     * subclasses can read it through state, which stays null until the first update.
     */
    abstract class DialogViewHolder<T> {
        protected var state: T? = null
            private set

        fun update(state: T) {
            this.state = state
            onUpdate(state)
        }

        protected abstract fun onUpdate(state: T)
    }
}
