/*
 * Returns the cached current profile when a user is authorized, and null otherwise.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ProfileItem
import rx.Single

class GetCurrentProfileInteractor: SingleInteractor<ProfileItem?, NoParams> {
    override fun interact(params: NoParams): Single<ProfileItem?> {
        // The check runs when interact is called, not on subscription, so a Single obtained before
        // sign-in keeps emitting null.
        return if (TokenAuthenticator.getInstance().isUserAuthorized) {
            ProfileCache.getCurrentProfile()
        } else {
            Single.just(null)
        }
    }
}
