/*
 * Runs the reset step that asks for a phone number and hands each user action to a nullable
 * presenter. The find button and the keyboard's next action both call continueWithPhone, and every
 * edit goes to onPhoneChanged. The presenter then drives the outcome. It can move focus, prefill
 * or flag the field, or offer sign-up when no user matches. It can also send the phone on to
 * confirmation by call or by SMS.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.inputmethod.EditorInfo
import android.widget.Button
import com.talnemex.kotlin.extensions.view.addOnTextChangedListener
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ResetPasswordLoginScreen
import com.talnemex.v3.navigation.Router

class ResetPasswordLoginScreenView(
    private val phoneView: TextInputLayout,
    private val findButton: Button,
    private val router: Router,
    private val activity: Activity
) : MvpView<ResetPasswordLoginScreen.Presenter>(), ResetPasswordLoginScreen.View {

    init {
        findButton.setOnClickListener {
            presenter?.continueWithPhone()
        }
        phoneView.editText?.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    presenter?.continueWithPhone()
                }
                // Returning false leaves the next action unconsumed, so the editor's default focus
                // move still happens after the presenter call.
                false
            }
            // Edits made by showPhone's setText also pass through here and reach the presenter.
            addOnTextChangedListener {
                presenter?.onPhoneChanged(it.toString())
            }
        }
    }

    /**
     * This only requests focus on the phone layout. No input-method call is made here.
     */
    override fun showKeyboard() {
        phoneView.requestFocus()
    }

    /**
     * Takes focus away from the phone field, so further input actions no longer come from the
     * editor.
     */
    override fun selectFindButton() {
        findButton.requestFocus()
    }

    override fun showPhone(phone: String) {
        phoneView.editText?.setText(phone)
    }

    override fun showErrorRes(errorRes: Int) {
        phoneView.error = resources.getString(errorRes)
    }

    override fun showUserNotExistDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.user_not_found)
            .setMessage(R.string.user_not_found_create_acc)
            .setPositiveButton(R.string.sign_up_action) { _, _ ->
                router.signUp(phoneView.editText?.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The presenter picks between this dial-based confirmation and the SMS one below. Both receive
     * the same phone string.
     */
    override fun startConfirmationByPhone(phone: String) {
        router.showPasswordResetPhoneConfirmByDialPage(phone)
    }

    override fun startConfirmationBySms(phone: String) {
        router.showPasswordResetPhoneConfirmBySmsPage(phone)
    }
}
