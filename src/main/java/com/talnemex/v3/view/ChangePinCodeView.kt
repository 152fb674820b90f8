/*
 * Shows the PIN-change flow, switching between a PIN pad and a password field according to the
 * stage the presenter passes to showInput. The current stage is stored so that one shared
 * PIN-completion listener can send each entered code to the matching presenter method. Errors are
 * shown next to whichever input is visible. Closing and the loading indicator are handled by the
 * delegated CanBeClosed and CanIndicateLoading implementations.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.annotation.StringRes
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.kotlin.extensions.view.showKeyboard
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.CanBeClosed
import com.talnemex.v3.contract.CanIndicateLoading
import com.talnemex.v3.contract.ChangePinCode
import com.talnemex.v3.view.helpers.PasswordInputHelper

class ChangePinCodeView(
    private val pinInputLayout: PinCodeLayout,
    private val passwordInputLayout: View,
    private val passwordErrorView: TextView,
    private val passwordInputView: EditText,
    completePasswordButton: View? = null,
    activity: Activity,
    loadingLayout: View,
    passwordInputDescription: TextView
) : MvpView<ChangePinCode.Presenter>(),
    CanBeClosed by CanBeClosedImpl(activity),
    CanIndicateLoading by CanIndicateLoadingImpl(loadingLayout),
    ChangePinCode.View {

    /**
     * Stays null until the first showInput call, so PIN input completed before then is ignored by
     * the listener.
     */
    private var currentStage: ChangePinCode.InputStage? = null

    init {
        PasswordInputHelper.initPasswordInput(
            password = passwordInputView,
            error = passwordErrorView,
            completeButton = completePasswordButton,
            onPasswordInputCompleted = { presenter?.passwordEntered(it) })

        // One listener serves all PIN stages and routes by currentStage; PASSWORD or null fall to
        // the empty branch, so the presenter must call showInput before PIN input can reach it.
        pinInputLayout.setOnInputCompletedListener {
            when (currentStage) {
                ChangePinCode.InputStage.OLD_PIN -> presenter?.oldPinEntered(it)
                ChangePinCode.InputStage.NEW_PIN -> presenter?.newPinEntered(it)
                ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> presenter?.newPinConfirmationEntered(it)
                else -> {}
            }
        }
        passwordInputDescription.text = resources.getString(R.string.change_pin_with_password_text)
    }

    override fun showInput(input: ChangePinCode.InputStage, error: ChangePinCode.Error?) {
        // Must be set before showPinInput runs, because showPinInput reads currentStage to pick
        // the WRONG_DATA message.
        currentStage = input
        when (input) {
            // Only the old-PIN stage passes true, so only there does the forgot-PIN button switch
            // to password mode.
            ChangePinCode.InputStage.OLD_PIN -> showPinInput(R.string.enter_pin_code, error, true)
            ChangePinCode.InputStage.PASSWORD -> showPasswordInput(error)
            ChangePinCode.InputStage.NEW_PIN -> showPinInput(R.string.enter_new_pin, error, false)
            ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> showPinInput(R.string.confirm_pin_code, error, false)
        }
    }

    override fun hideFingerprintLogo() {
        pinInputLayout.setFingerprintLogoVisible(false)
    }

    override fun showFingerprintLogo() {
        pinInputLayout.setFingerprintLogoVisible(true)
    }

    override fun showFingerprintError(error: String) {
        pinInputLayout.showError(error)
    }

    private fun showPasswordInput(error: ChangePinCode.Error?) {
        pinInputLayout.setVisible(false)
        passwordInputLayout.setVisible(true)
        // With a null error the label is hidden and its text cleared to null, so a stale message
        // does not reappear later.
        passwordErrorView.setVisible(error != null)
        passwordErrorView.text = when (error) {
            ChangePinCode.Error.WRONG_DATA -> resources.getString(R.string.wrong_password)
            ChangePinCode.Error.UNKNOWN_SERVER_ERROR -> resources.getString(R.string.cant_change_pin_error)
            else -> null
        }
        passwordInputView.showKeyboard()
    }

    private fun showPinInput(messageRes: Int, error: ChangePinCode.Error?, forgotPinVisible: Boolean) {
        // Hides any keyboard left open from the password stage before the PIN pad is shown.
        passwordInputView.hideKeyboard()
        pinInputLayout.setVisible(true)
        passwordInputLayout.setVisible(false)

        pinInputLayout.showMessage(resources.getString(messageRes))

        // WRONG_DATA only shows an error at OLD_PIN and NEW_PIN_CONFIRMATION; at NEW_PIN it shows
        // just the stage message.
        if (error == ChangePinCode.Error.UNKNOWN_SERVER_ERROR) {
            showPinError(R.string.cant_change_pin_error)
        } else if (error == ChangePinCode.Error.WRONG_DATA) {
            when (currentStage) {
                ChangePinCode.InputStage.OLD_PIN -> showPinError(R.string.wrong_pin_code)
                ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> showPinError(R.string.wrong_pin_code_confirmation)
                else -> {}
            }
        }

        // The listener is replaced on every call, so the password-mode handler from the old-PIN
        // stage does not carry over into the new-PIN stages.
        if (forgotPinVisible) {
            pinInputLayout.setOnForgotPinCodeButtonClickListener { presenter?.switchToPasswordMode() }
        } else {
            pinInputLayout.setOnForgotPinCodeButtonClickListener(null)
        }
    }

    private fun showPinError(@StringRes errorRes: Int) {
        pinInputLayout.showError(resources.getString(errorRes))
    }
}
