/*
 * Holds the linked-devices list in a single RxSingleCache and resets it whenever AuthStatus
 * reports a user change; that subscription is made once, when the object is first initialized.
 */
package com.talnemex.cache

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.data.UserDeviceData
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.utils.AuthStatus
import rx.Single

object DevicesCache {

    private val cache = RxSingleCache { createDevicesLoader() }

    init {
        AuthStatus.observeUserChanges()
            .subscribeBy(onNext = { reset() })
    }

    fun get() = cache.get()

    fun reset() = cache.reset()

    /**
     * Without an authorized user it emits null instead of calling the API.
     */
    internal fun createDevicesLoader(): Single<ListItemsResponse<UserDeviceData>> =
        if (TokenAuthenticator.getInstance().isUserAuthorized) {
            ApiUser().getLinkedDevices().toSingle()
        } else {
            Single.just(null)
        }
}
