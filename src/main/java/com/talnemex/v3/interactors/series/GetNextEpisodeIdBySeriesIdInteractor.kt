/*
 * Gets the id of the next episode for a series id from the user API, but only while a user is
 * authorized.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

class GetNextEpisodeIdBySeriesIdInteractor : SingleInteractor<String?, String> {

    override fun interact(params: String): Single<String?> {
        return if (TokenAuthenticator.getInstance().isUserAuthorized) {
            ApiUser().getNextEpisodeId(params)
        } else {
            // Guests get null instead of an error.
            Single.just(null)
        }
    }
}
