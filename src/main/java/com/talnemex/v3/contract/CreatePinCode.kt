/*
 * Two-step PIN creation: the view switches between new-PIN and confirmation inputs and shows
 * errors for failed creation or a wrong confirmation.
 */
package com.talnemex.v3.contract

object CreatePinCode {

    interface View {
        fun showNewPinInput()
        fun showPinConfirmationInput()
        fun showPinCreationError()
        fun showWrongConfirmationError()
        fun showLoading()
        fun close()
    }

    interface Presenter {
        fun onPinCodeEntered(pin: String)
        fun onPinConfirmationEntered(pin: String)
    }
}
