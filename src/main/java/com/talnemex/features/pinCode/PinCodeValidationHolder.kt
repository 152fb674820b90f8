/*
 * Shows, updates and removes the PIN entry dialog according to a State value. Each renderState
 * call stores the state, dismisses the dialog when it is null, and otherwise opens the dialog if
 * needed and pushes the status onto its layout. The dialog is looked up by fragment tag on every
 * access rather than kept in a field. Dismiss, completed input and forgot-PIN events from the
 * dialog go to the callbacks of whichever state was stored last.
 */
package com.talnemex.features.pinCode

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import com.talnemex.features.pinCode.PinCodeValidationHelper.State
import com.talnemex.features.pinCode.PinCodeValidationHelper.Status
import com.talnemex.lib.R
import com.talnemex.pininput.PinCodeLayout

class PinCodeValidationHolder(
    private val fragmentManager: FragmentManager,
    private val resources: Resources
) {
    /**
     * Kept so that rerenderState and the dialog callbacks always act on the most recent state.
     */
    private var state: State? = null

    private val fragment: PinInputDialog?
        get() = fragmentManager.findFragmentByTag(tag) as? PinInputDialog

    private val pinLayout: PinCodeLayout?
        get() = fragment?.codeLayout

    fun renderState(state: State?) {
        this.state = state
        if (state == null) {
            fragment?.dismiss()
        } else {
            if (fragment == null)
                showPinCodeInput()
            // Until the new dialog has created its view, pinLayout is null and these safe calls do
            // nothing; onViewReady then calls renderState again with the stored state.
            pinLayout?.setFingerprintLogoVisible(state.fingerprintAvailable)
            when (state.status) {
                Status.Loading -> pinLayout?.showLoading()
                Status.Idle -> {
                    pinLayout?.hideLoading()
                    pinLayout?.hideError()
                }
                Status.WrongCode -> pinLayout?.showError(resources.getString(R.string.wrong_pin_code))
                Status.CodeVerificationError -> pinLayout?.showError(resources.getString(R.string.pin_code_verification_error))
                is Status.FingerprintReadingError -> pinLayout?.showError(state.status.message)
            }
        }
    }

    private fun showPinCodeInput() {
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            (fragment as PinInputDialog).apply {
                // Listeners are cleared before the old dialog is dismissed, so its onDismiss does
                // not forward a dismiss to the current state.
                onDismissListener = {}
                onInputCompletedListener = {}
                dismiss()
            }
        }

        PinInputDialog().apply {
            onDismissListener = ::onFragmentDismissed
            onInputCompletedListener = ::onInputCompleted
            onForgetPinCodeListener = ::onForgetPinCode
            onViewReady = { rerenderState() }
            // Qualified so the dialog's own fragmentManager and tag aren't picked up inside apply
            show(this@PinCodeValidationHolder.fragmentManager, PinCodeValidationHolder.tag)
        }
    }

    private fun rerenderState() {
        renderState(state)
    }

    private fun onFragmentDismissed() {
        // renderState(null) sets state to null before dismissing, so a dismiss it triggers reaches
        // no callback; only a dismissal while a state is stored invokes it.
        state?.dismiss?.invoke()
    }

    private fun onInputCompleted(code: String) {
        state?.submit?.invoke(code)
    }

    private fun onForgetPinCode() {
        state?.goToChangePin?.invoke()
    }

    companion object {
        private const val tag = "pinCodeValidatorDialog"
    }
}
