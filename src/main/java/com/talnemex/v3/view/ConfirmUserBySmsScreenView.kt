/*
 * Displays the phone number being confirmed and lets the user confirm it with a code or ask for a
 * new code. The presenter drives the screen through the View methods: it fills phoneToConfirm,
 * toggles the two commands and asks for dialogs. The confirmUser and resendCode commands pass user
 * actions back to the presenter. Both dialogs are built only when an activity is present and not
 * finishing.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ConfirmUserBySmsScreen
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router
import com.talnemex.viewmodel.Command

class ConfirmUserBySmsScreenView(
        viewContext: ViewContext,
        private val mRouter: Router
) : ObservableView<ConfirmUserBySmsScreen.Presenter>(viewContext), ConfirmUserBySmsScreen.View {
    override val sendCodeTimerView = CountdownTimerView(viewContext)
    override val codeView = TextInputView(viewContext)
    val phoneToConfirm = ObservableField<String>()

    override fun showPhoneToConfirm(phone: String) {
        phoneToConfirm.set(phone)
    }

    /**
     * When no presenter is attached, presenter?. makes the action do nothing instead of failing.
     */
    val confirmUser = object: Command() {
        override fun doAction() {
            presenter?.confirmUser()
        }
    }

    val resendCode = object : Command() {
        override fun doAction() {
            presenter?.resendCode()
        }
    }

    override fun showCodeSendingError() {
        // Skipping the dialog when the activity is null or finishing keeps it from being attached
        // to a window that is going away.
        activity?.takeIf { !it.isFinishing }?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.can_not_send_confirmation_code)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun enableResendCode() {
        resendCode.enable()
    }

    override fun disableResendCode() {
        resendCode.disable()
    }

    override fun showCancelRegistrationDialog() {
        activity?.takeIf { !it.isFinishing }?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.cancel_registration_message)
                    .setPositiveButton(R.string.yes, { _, _ -> presenter?.backToSignIn() })
                    .setNegativeButton(R.string.no, null)
                    .show()
        }
    }

    override fun enableConfirmationButton() {
        confirmUser.enable()
    }

    override fun disableConfirmationButton() {
        confirmUser.disable()
    }

    override fun goToMainPage(page: PageItem) {
        mRouter.resumeMain()
    }
}
