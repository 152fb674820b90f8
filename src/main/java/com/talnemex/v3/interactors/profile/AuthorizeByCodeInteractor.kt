/*
 * Exchanges a code through ApiAuth for the given social type and emits true only if the call
 * succeeds and the user is then authorized; any error becomes false.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiClient
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.SocialType
import rx.Single

class AuthorizeByCodeInteractor(private val type: SocialType?) : SingleInteractor<Boolean, String> {
    override fun interact(params: String): Single<Boolean> = ApiAuth()
            .authorizeByCode(params, type)
            .map { it && ApiClient.getTokenAuthenticator().isUserAuthorized }
            .onErrorReturn { false }
}
