/*
 * Connects a PIN entry layout and a password form to a DropPinCode presenter, and shows the
 * presenter's state on screen. A finished PIN, a submitted password and the forgot-PIN button each
 * call the presenter through a safe call, so nothing is sent while no presenter is attached.
 * showPinInput and showPasswordInput switch which of the two layouts is visible. Closing and
 * loading indication are delegated to CanBeClosedImpl and CanIndicateLoadingImpl.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.kotlin.extensions.view.showKeyboard
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.CanBeClosed
import com.talnemex.v3.contract.CanIndicateLoading
import com.talnemex.v3.contract.DropPinCode
import com.talnemex.v3.view.helpers.PasswordInputHelper

class DropPinCodeView(
        private val pinInputLayout: PinCodeLayout,
        private val passwordInputLayout: View,
        private val passwordErrorView: TextView,
        private val passwordInputView: EditText,
        activity: Activity,
        loadingLayout: View,
        completePasswordButton: View? = null,
        passwordInputDescription: TextView)
    : MvpView<DropPinCode.Presenter>(),
        CanBeClosed by CanBeClosedImpl(activity),
        CanIndicateLoading by CanIndicateLoadingImpl(loadingLayout),
        DropPinCode.View {

    init {
        // The password field's submit callback sends the typed password to dropPinWithPassword;
        // completePasswordButton may be null.
        PasswordInputHelper.initPasswordInput(passwordInputView,
                passwordErrorView,
                completePasswordButton,
                { password -> presenter?.dropPinWithPassword(password) },
                false)

        // Tapping forgot PIN does not change the layouts directly; it only asks the presenter to
        // switch to the password path.
        pinInputLayout.setOnForgotPinCodeButtonClickListener { presenter?.switchToPasswordInput() }
        pinInputLayout.setOnInputCompletedListener({ pin -> presenter?.dropPin(pin) })
        pinInputLayout.showMessage(resources.getString(R.string.enter_pin_code))

        passwordInputDescription.text = resources.getString(R.string.drop_pin_with_password_text)
    }

    override fun showPinInput() {
        pinInputLayout.setVisible(true)
        passwordInputLayout.setVisible(false)
    }

    override fun showPasswordInput() {
        pinInputLayout.setVisible(false)
        passwordInputLayout.setVisible(true)
        // Raises the keyboard on the password field right after it becomes visible.
        passwordInputView.showKeyboard()
    }

    override fun showWrongPasswordError() {
        passwordErrorView.text = resources.getString(R.string.wrong_password)
        passwordErrorView.setVisible(true)
    }

    override fun showWrongPinError() {
        pinInputLayout.showError(resources.getString(R.string.wrong_pin_code))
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

    /**
     * The same message goes to both the PIN layout and the password error text, so it is visible
     * whichever input is showing.
     */
    override fun showToManyRequestsError() {
        val error = resources.getString(R.string.too_many_tries)
        pinInputLayout.showError(error)
        passwordErrorView.text = error
        passwordErrorView.setVisible(true)
    }
}
