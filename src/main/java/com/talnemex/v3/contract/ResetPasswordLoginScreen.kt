/*
 * Contract for the first reset step, where the user enters a phone number; after continueWithPhone
 * the view can start confirmation by call or by SMS, or report that the user does not exist.
 */
package com.talnemex.v3.contract

import android.support.annotation.StringRes

object ResetPasswordLoginScreen {
    interface View {
        fun showErrorRes(@StringRes errorRes: Int)
        fun showKeyboard()
        fun selectFindButton()
        fun showPhone(phone: String)
        fun startConfirmationByPhone(phone: String)
        fun startConfirmationBySms(phone: String)
        fun showUserNotExistDialog()
    }

    interface Presenter {
        fun onPhoneChanged(phone: String)
        fun continueWithPhone()
    }
}
