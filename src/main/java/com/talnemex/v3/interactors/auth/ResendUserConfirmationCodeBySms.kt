/*
 * Asks the auth API to resend the confirmation SMS for the given string, exposing only completion
 * or error.
 */
package com.talnemex.v3.interactors.auth

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

class ResendUserConfirmationCodeBySms : CompletableInteractor<String> {
    override fun interact(params: String): Completable
            = ApiAuth().resendConfirmation(params).toCompletable()
}
