/*
 * Wraps an online state stream so that, while the offline flag from OfflineUtil is true,
 * subscribers get the last loaded content or an Offline state. While online it delegates to the
 * wrapped interactor and caches each Content it emits. The cache lives on the instance, so every
 * interact call shares it. switchMap drops the previous inner stream on each flag emission.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.ApiErrorHandler
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.OfflineUtil
import com.talnemex.v3.items.MayOfflineOrLoading
import rx.Observable

class ObserveStateMayOfflineInteractor<TItem, TParams>(
        observeOnlineStateInteractor: ObservableInteractor<MayOfflineOrLoading<TItem>, in TParams>
) : ObservableInteractor<MayOfflineOrLoading<TItem>, TParams> {

    private val observeOnlineStateInteractor = observeOnlineStateInteractor
    private val offlineState = MayOfflineOrLoading.Offline<TItem>()
    /**
     * Kept after going online again, so a later switch to offline still shows the newest data.
     */
    private var lastLoadedState: MayOfflineOrLoading.Content<TItem>? = null
    override fun interact(params: TParams) = OfflineUtil
            .observeOffline()
            .switchMap { offline ->
                if (offline) {
                    if (lastLoadedState != null) {
                        Observable.just<MayOfflineOrLoading<TItem>>(lastLoadedState!!)
                    } else {
                        Observable.just<MayOfflineOrLoading<TItem>>(offlineState)
                    }
                } else {
                    observeOnlineStateInteractor
                            .interact(params)
                            .doOnNext { state ->
                                if (state is MayOfflineOrLoading.Content<TItem>) {
                                    lastLoadedState = state
                                }
                            }.onErrorReturn { error ->
                                if (ApiErrorHandler.isOfflineError(error)) {
                                    // Offline-type errors end the stream with the cached or
                                    // Offline state; other errors are thrown again to the
                                    // subscriber.
                                    if (lastLoadedState != null) {
                                        lastLoadedState!!
                                    } else {
                                        offlineState
                                    }
                                } else {
                                    //Rethrow
                                    throw error
                                }
                            }
                }
            }
}
