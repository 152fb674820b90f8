/*
 * Simple sign-in contract that extends the base with a send-password countdown, a license sentence
 * and SMS handling; the presenter receives the result of the permission request the view made.
 */
package com.talnemex.v3.contract

import com.talnemex.utils.SentenceWithLinks

object SignInSimple {
    interface View : SignInBase.View {
        val sendPasswordTimer: CountdownTimer.View
        fun enableSendPassword()
        fun disableSendPassword()
        fun showLicenseSentence(sentence: SentenceWithLinks)
        fun requestSmsPermission()
    }

    interface Presenter : SignInBase.Presenter {
        fun readSmsCode()
        fun requestPasswordBySms()
        fun onRequestSmsPermissionResult(result: Boolean)
    }
}
