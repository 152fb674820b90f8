/*
 * Restarts the wrapped list interactor whenever the current profile changes. Repeated profile ids
 * are filtered out. On a new id, a fresh interactor is built and subscribed while switchMap drops
 * the old stream. lastProfileId and lastInteractor persist across interact calls, so one profile
 * keeps reusing one interactor.
 */
package com.talnemex.v3.interactors.list

import com.talnemex.cache.ProfileCache
import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Observable

class ReloadWhenProfileChangedInteractor<TResult, TParams>(
        private val createItemsInteractor: () -> ObservableInteractor<TResult, TParams>
) : CanHandleScrollNearToEnd, ObservableInteractor<TResult, TParams> {
    /**
     * This starts null, so if the first observed id is also null, the interactor created at
     * construction is kept.
     */
    private var lastProfileId: String? = null
    private var lastInteractor: ObservableInteractor<TResult, TParams> = createItemsInteractor()
    private var scrollNearToEndHandler = lastInteractor as? CanHandleScrollNearToEnd

    override fun interact(params: TParams): Observable<TResult> =
            ProfileCache.observeCurrentProfile()
                    .map { it?.id }
                    .distinctUntilChanged()
                    .switchMap { profileId ->
                        if (lastProfileId != profileId) {
                            lastInteractor = createItemsInteractor()
                            // This is refreshed together with lastInteractor so that scroll events
                            // reach the current interactor.
                            scrollNearToEndHandler = lastInteractor as? CanHandleScrollNearToEnd
                            lastProfileId = profileId
                        }
                        lastInteractor.interact(params)
                    }

    override fun handleScrollNearToEnd() {
        scrollNearToEndHandler?.handleScrollNearToEnd()
    }
}
