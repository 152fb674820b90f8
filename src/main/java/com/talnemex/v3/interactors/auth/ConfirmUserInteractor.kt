/*
 * Sends the phone and confirmation code to the auth API, reporting only whether confirmation
 * finished or failed.
 */
package com.talnemex.v3.interactors.auth

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

class ConfirmUserInteractor : CompletableInteractor<ConfirmUserInteractor.Params> {
    override fun interact(params: Params): Completable
            = ApiAuth().confirmUser(params.phone, params.code).toCompletable()

    data class Params(val phone: String, val code: String)
}
