/*
 * PIN check contract: the view shows or hides PIN input, fingerprint logo and loading and shows
 * error states, while the presenter takes entered codes, PIN changes and input hiding.
 */
package com.talnemex.v3.contract

object PinCodeValidator {

    interface View {
        fun hidePinCodeInput()

        fun hideFingerprintLogo()

        fun showPinCodeInput()

        fun showWrongCodeError()

        fun showCodeVerificationError()

        fun showFingerprintLogo()

        /**
         * Takes the error as plain text rather than a string resource id.
         */
        fun showFingerprintError(error: String)

        fun showLoading()
    }

    interface Presenter {
        fun changePin()

        fun onPinCodeEntered(code: String)

        fun onInputHidden()
    }
}
