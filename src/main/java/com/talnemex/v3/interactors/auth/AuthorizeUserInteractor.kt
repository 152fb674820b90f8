/*
 * Signs the user in with phone and password, dropping the response value so callers only see
 * completion or error.
 */
package com.talnemex.v3.interactors.auth

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

class AuthorizeUserInteractor : CompletableInteractor<AuthorizeUserInteractor.Params> {
    override fun interact(params: AuthorizeUserInteractor.Params): Completable
            = ApiAuth().authorizeUser(params.phone, params.password).toCompletable()

    data class Params(val phone: String, val password: String)
}
