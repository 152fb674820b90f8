/*
 * Enabling fingerprint takes the PIN; the view reports a wrong PIN or an unknown server error.
 */
package com.talnemex.v3.contract

object EnableFingerprint {

    interface View : CanIndicateLoading, CanBeClosed {
        fun showWrongPinError()
        fun showUnknownServerError()
    }

    interface Presenter {
        fun savePinAndEnableFingerprint(pin: String)
    }
}
