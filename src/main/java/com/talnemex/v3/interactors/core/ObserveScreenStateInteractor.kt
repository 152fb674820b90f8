/*
 * Wraps a content stream into ScreenState values, replacing them with an OFFLINE state while the
 * device is offline.
 */
package com.talnemex.v3.interactors.core

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.OfflineUtil
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import rx.Observable

class ObserveScreenStateInteractor<Content>(
        val observeContentInteractor: ObservableInteractor<Content, NoParams>,
        initialState: ScreenState<Content> = ScreenState(ScreenStatus.LOADING)
) : ObservableInteractor<ScreenState<Content>, NoParams> {

    /**
     * Set from each state emitted while online; the OFFLINE state copies it, keeping its content.
     */
    var lastScreenState = initialState

    /**
     * An error becomes a single ERROR state, and the content stream ends there.
     */
    override fun interact(params: NoParams): Observable<ScreenState<Content>> = observeContentInteractor
            .interact(params)
            .map { ScreenState(ScreenStatus.CONTENT, it) }
            .onErrorReturn { ScreenState(ScreenStatus.ERROR) }
            .run {
                OfflineUtil.observeOffline().distinctUntilChanged()
                        .switchMap {
                            if (it) {
                                Observable.just(lastScreenState.copy(status = ScreenStatus.OFFLINE))
                            } else {
                                // Each online period subscribes to the content stream again,
                                // starting with lastScreenState; going offline unsubscribes it.
                                doOnNext { lastScreenState = it }.startWith(lastScreenState)
                            }
                        }
            }
}
