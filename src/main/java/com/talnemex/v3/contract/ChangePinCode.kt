/*
 * Defines the PIN change flow: the view shows one input stage at a time, optionally with an error,
 * along with fingerprint and loading indicators.
 */
package com.talnemex.v3.contract

class ChangePinCode {

    enum class InputStage {
        OLD_PIN, PASSWORD, NEW_PIN, NEW_PIN_CONFIRMATION
    }

    /**
     * showInput takes this as nullable, so a stage can be shown without any error.
     */
    enum class Error {
        WRONG_DATA, UNKNOWN_SERVER_ERROR
    }

    interface View : CanIndicateLoading, CanBeClosed {
        fun showInput(input: InputStage, error: Error?)
        fun showFingerprintError(error: String)
        fun showFingerprintLogo()
        fun hideFingerprintLogo()
    }

    interface Presenter {
        fun oldPinEntered(pin: String)
        fun passwordEntered(password: String)
        fun newPinEntered(pin: String)
        fun newPinConfirmationEntered(pin: String)
        fun switchToPasswordMode()
        fun handleBack(): Boolean
    }
}
