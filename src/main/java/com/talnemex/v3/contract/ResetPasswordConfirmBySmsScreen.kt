/*
 * Contract for confirming a password reset by SMS code: the presenter sends or resends a code,
 * while the view shows a resend countdown, errors and navigation onward.
 */
package com.talnemex.v3.contract

import android.support.annotation.StringRes

import rx.Single

object ResetPasswordConfirmBySmsScreen {
    interface View {
        fun prepareSmsCodeRead(): Single<Boolean>

        fun setSecondsToResend(seconds: Long)
        fun setEnabledResendButton(enable: Boolean)
        fun showErrorRes(@StringRes errrorRes: Int)
        fun goToPasswordInput(phone: String, code: String)
    }

    interface Presenter {
        fun sendCode(code: String)
        fun resendCode()
    }
}
