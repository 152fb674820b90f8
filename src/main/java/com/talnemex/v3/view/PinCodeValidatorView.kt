/*
 * Shows the PIN-entry dialog fragment under a fixed tag and forwards its events to the presenter:
 * completed input, dismissal and a forgotten PIN. Later calls find the dialog again by the same
 * tag to show loading, show errors or toggle the fingerprint logo on its code layout. When no
 * dialog with that tag is attached, these calls do nothing.
 */
package com.talnemex.v3.view

import android.support.v4.app.FragmentManager
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PinCodeValidator
import com.talnemex.v3.fragment.PinInputDialog

class PinCodeValidatorView(private val fragmentManager: FragmentManager) : MvpView<PinCodeValidator.Presenter>(), PinCodeValidator.View {
    /**
     * Looked up again on every access, so it always refers to the currently attached dialog, or
     * null if there is none.
     */
    private val pinLayout get() = (fragmentManager.findFragmentByTag(tag) as PinInputDialog?)?.codeLayout

    override fun showPinCodeInput() {
        (fragmentManager.findFragmentByTag(tag) as PinInputDialog?)?.apply {
            setOnDismissListener { }
            setOnInputCompletedListener { }
            dismiss()
        }

        // Registered under the shared tag, so pinLayout and hidePinCodeInput can find this
        // instance.
        PinInputDialog()
                .apply {
                    setOnDismissListener { onFragmentDismissed() }
                    setOnInputCompletedListener { onInputCompleted(it) }
                    setOnForgetPinCodeListener { presenter?.changePin() }
                }
                .show(fragmentManager, tag)
    }

    private fun onInputCompleted(pin: String) {
        presenter?.onPinCodeEntered(pin)
    }

    private fun onFragmentDismissed() {
        presenter?.onInputHidden()
    }

    override fun hidePinCodeInput() {
        (fragmentManager.findFragmentByTag(tag) as PinInputDialog?)?.dismiss()
    }

    override fun showLoading() {
        pinLayout?.showLoading()
    }

    override fun showWrongCodeError() {
        pinLayout?.showError(resources.getString(R.string.wrong_pin_code))
    }

    override fun showCodeVerificationError() {
        pinLayout?.showError(resources.getString(R.string.pin_code_verification_error))
    }

    override fun hideFingerprintLogo() {
        pinLayout?.setFingerprintLogoVisible(false)
    }

    override fun showFingerprintLogo() {
        pinLayout?.setFingerprintLogoVisible(true)
    }

    override fun showFingerprintError(error: String) {
        pinLayout?.showError(error)
    }

    companion object {
        private const val tag = "pinCodeValidatorDialog"
    }
}
