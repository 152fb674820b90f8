/*
 * Maps each false value from OfflineUtil.observeOffline to a read of one RxSingleCache around the
 * given interactor. A failed load emits nothing, and a result equal to the last one is dropped.
 */
package com.talnemex.v3.interactors.offline

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.utils.OfflineUtil
import rx.Observable

/**
 * Loads data with [getDataInteractor] each time the app goes online and caches it.
 * Loading errors are skipped.
 */
class GetAndCacheDataWhenOnlineInteractor<Result>(getDataInteractor: SingleInteractor<Result, in NoParams>) : ObservableInteractor<Result, NoParams> {
	private val getDataInteractor = getDataInteractor as SingleInteractor<Result, NoParams>
	private val cache = RxSingleCache(true) { this.getDataInteractor.interact(NoParams()) }

	/**
	 * switchMap drops any read still pending when a newer false value arrives.
	 */
	override fun interact(params: NoParams) = OfflineUtil.observeOffline()
		.filter { !it }
		.switchMap {
			cache.get()
				.toObservable()
				.onErrorResumeNext { Observable.empty() }
		}
		.distinctUntilChanged()
}
