/*
 * Adds password-reset and sign-up actions to the base sign-in view, plus a "why register" sentence
 * published as Spanned text for the layout to bind.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.text.Spanned
import com.talnemex.utils.SentenceWithLinks
import com.talnemex.v3.contract.SignInDefault
import com.talnemex.v3.navigation.Router

class SignInDefaultView(viewContext: ViewContext, router: Router) : SignInBaseView<SignInDefault.Presenter>(viewContext, router), SignInDefault.View {
    /**
     * Holds null until showWhyRegisterSentence builds the text using the current activity.
     */
    val whyRegister = ObservableField<Spanned>()

    fun resetPassword() {
        presenter?.startPasswordResetFlow()
    }

    fun signUp() {
        presenter?.startSignUpFlow()
    }

    override fun showWhyRegisterSentence(sentence: SentenceWithLinks) {
        whyRegister.set(sentence.buildSentenceText(activity))
    }
}
