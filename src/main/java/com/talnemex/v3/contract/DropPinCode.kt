/*
 * PIN removal contract: the user drops the PIN by entering either the PIN or a password, and the
 * view shows the matching input, errors, loading and fingerprint state.
 */
package com.talnemex.v3.contract

object DropPinCode {

    interface View : CanIndicateLoading, CanBeClosed {
        fun showWrongPinError()
        fun showToManyRequestsError()
        fun showPinInput()
        fun showPasswordInput()
        fun showWrongPasswordError()
        fun showFingerprintLogo()
        fun hideFingerprintLogo()
        fun showFingerprintError(error: String)
    }

    interface Presenter {
        fun dropPin(pin: String)
        fun dropPinWithPassword(password: String)
        fun switchToPasswordInput()
        fun handleBackButton(): Boolean
    }
}
