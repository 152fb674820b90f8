/*
 * Contract for entering a new password after a reset: the presenter tracks edits and submits, and
 * the view can then go to sign-in for the phone.
 */
package com.talnemex.v3.contract

import android.support.annotation.StringRes

object ResetPasswordEnterNewScreen {
    interface View {
        fun showPassword(password: String)
        fun showErrorRes(@StringRes errorRes: Int)

        fun goToSignIn(phone: String)
    }

    interface Presenter {
        fun onPasswordChanged(password: String)
        fun setNewPassword()
    }
}
