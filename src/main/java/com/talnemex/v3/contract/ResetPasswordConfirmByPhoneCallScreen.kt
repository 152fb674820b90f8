/*
 * Contract for confirming a password reset by phone call, where the view shows Loading, Error or
 * Idle together with the phone number.
 */
package com.talnemex.v3.contract

object ResetPasswordConfirmByPhoneCallScreen {
    interface View {
        fun goToPasswordInput(phone: String)
        fun goToPhoneDialer(phone: String)
        fun showState(state: State, phone: String)
    }

    interface Presenter {
        fun requestPhoneCall()
    }

    enum class State { Loading, Error, Idle }
}
