/*
 * Default sign-in contract that extends the base with a why-register sentence carrying links, plus
 * entry points to sign-up and password reset.
 */
package com.talnemex.v3.contract

import com.talnemex.utils.SentenceWithLinks

object SignInDefault {
    interface View : SignInBase.View {
        fun showWhyRegisterSentence(sentence: SentenceWithLinks)
    }

    interface Presenter : SignInBase.Presenter {
        fun startSignUpFlow()
        fun startPasswordResetFlow()
    }
}
