/*
 * Contract for security settings: the view shows a SecurityStatus screen state and exposes a
 * pin-code validator view, and the presenter toggles PIN, parental control and fingerprint.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.SecurityStatus

object Security {
    interface View : ScreenView<SecurityStatus> {
        val pinCodeValidatorView: PinCodeValidator.View
    }

    interface Presenter {
        fun enablePin()
        fun changePin()
        fun disablePin()

        fun enableParentalControl()
        fun disableParentalControl()

        fun enableFingerprint()
        fun disableFingerprint()
    }
}
