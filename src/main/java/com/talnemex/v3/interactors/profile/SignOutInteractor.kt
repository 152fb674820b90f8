/*
 * Signs the user out by first unlinking this device on the server, then clearing the saved pin,
 * access token and profile cache and announcing the sign-out.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiClient
import com.talnemex.api.ApiUser
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.v3.entities.utils.SignedOutEvent
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class SignOutInteractor(private val removeWatchNextNeeded: Boolean = false) : CompletableInteractor<NoParams> {
    override fun interact(params: NoParams) = ApiUser()
            .getLinkedDevices()
            .toSingle()
            .flatMapCompletable { model ->
                val current = model.data.find { it.device.isCurrentDevice }
                // If no linked device is flagged as current, there is nothing to unlink, so this
                // step simply completes.
                if (current != null) {
                    ApiUser().unlinkDevice(current).toCompletable()
                } else {
                    Completable.complete()
                }
            }
            .onErrorComplete()
            .doOnCompleted {
                onSignout()
            }

    fun onSignout() {
        FingerprintManager.dropSavedPin()
        ApiClient.getTokenAuthenticator().cleanAccessToken()
        ProfileCache.invalidate()
        SignedOutEvent.sendEvent()
    }
}
