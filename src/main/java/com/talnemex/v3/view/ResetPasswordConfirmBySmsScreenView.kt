/*
 * Password reset step that confirms by SMS code. It tells the user which phone got the code. It
 * sends the typed code to the presenter from the Next button or the keyboard's Next action. It
 * shows either a plain resend label or a countdown on the resend button. When the device is
 * configured for it, it asks for SMS receive permission. It routes to new-password entry with both
 * the phone and the code.
 */
package com.talnemex.v3.view

import android.Manifest
import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ResetPasswordConfirmBySmsScreen
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.PermissionRequestHelper
import rx.Single

class ResetPasswordConfirmBySmsScreenView(
        val codeView: TextInputLayout,
        val codeDescription: TextView,
        val resendButton: Button,
        val nextButton: Button,
        val router: Router,
        val activity: Activity,
        val phone: String
) : MvpView<ResetPasswordConfirmBySmsScreen.Presenter>(), ResetPasswordConfirmBySmsScreen.View {

    init {
        nextButton.setOnClickListener { sendCode() }
        // The listener returns false even after sending, so the keyboard's default Next handling
        // still runs.
        codeView.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) sendCode()
            false
        }
        codeDescription.text = resources.getString(R.string.enter_security_code_that_was_sent, phone)
        resendButton.setOnClickListener { presenter?.resendCode() }
    }

    override fun showErrorRes(errrorRes: Int) {
        // The message is shown on the input layout and replaces any earlier error.
        codeView.error = resources.getString(errrorRes)
    }

    override fun prepareSmsCodeRead(): Single<Boolean> {
        // When the boolean resource is false, no permission prompt appears and the presenter gets
        // false at once.
        return if (resources.getBoolean(R.bool.sms_read_supported)) {
            PermissionRequestHelper(
                    Manifest.permission.RECEIVE_SMS,
                    R.bool.sms_permission_rationale_enable,
                    R.string.read_sms_for_code_rationale_message
            ).show(activity)
        } else {
            Single.just(false)
        }
    }

    override fun setEnabledResendButton(enable: Boolean) {
        resendButton.isEnabled = enable
        // Each call resets the label to plain "resend", so a running countdown must be set after
        // the enabled state changes, or this overwrites it.
        resendButton.text = resources.getString(R.string.resend_security_code)
    }

    override fun setSecondsToResend(seconds: Long) {
        // For example, seconds = 30 is formatted into the countdown label.
        resendButton.text = resources.getString(R.string.resend_security_code_after, seconds)
    }

    override fun goToPasswordInput(phone: String, code: String) {
        router.showPasswordResetEnterNewPage(phone, code)
    }

    /**
     * Sends whatever is currently typed; without an attached presenter this does nothing and
     * returns null.
     */
    private fun sendCode() = presenter?.sendCode(codeView.editText?.text.toString())
}
