/*
 * Emits Loading, then Content from a one-shot load, and on later calls replays the stored Content
 * without loading again; passing loadedData skips the first load too.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.MayOfflineOrLoading
import rx.Observable

class ObserveStateWithInitialLoadingInteractor<TItem>(
        loadStateInteractor: SingleInteractor<TItem, in NoParams>,
        private val loadedData: TItem? = null
) : ObservableInteractor<MayOfflineOrLoading<TItem>, NoParams> {

    private val loadStateInteractor = loadStateInteractor
    private var loaded: MayOfflineOrLoading<TItem>? = loadedData?.let({ MayOfflineOrLoading.Content(it) })
    private val loadingState = MayOfflineOrLoading.Loading<TItem>()

    override fun interact(params: NoParams) = if (loaded != null) {
        Observable.just(loaded!!)
    } else {
        loadStateInteractor
                .interact(params)
                .toObservable()
                .map<MayOfflineOrLoading<TItem>> {
                    // Stores the result so the next interact returns it at once; a failed load
                    // stores nothing, so the next call retries.
                    MayOfflineOrLoading.Content(it).also { loaded = it }
                }
                .startWith(loadingState)
    }
}
