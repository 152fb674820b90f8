/*
 * Decides whether the given content may be played: false without any request while the user still
 * needs to sign in, otherwise the server's answer.
 */
package com.talnemex.v3.interactors.accessability

import com.talnemex.api.Api
import com.talnemex.api.TokenAuthenticator
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.PlayableContent
import rx.Single

class CheckAccessibilityInteractor : SingleInteractor<Boolean, PlayableContent> {

    override fun interact(params: PlayableContent): Single<Boolean> {
        if (TokenAuthenticator.getInstance().userNeedAuth()) {
            return Single.just(false)
        }
        // Any request error counts as allowed.
        return Api().checkIsAccessAllowed(params)
                .onErrorReturn { true }
    }
}
