package com.talnemex.v3.interactors.offline

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.OfflineUtil
import rx.Observable

/**
 * Continue to observe [stateInteractor] when offline mode enabled.
 * Even more, do not restart observing it after going offline again.
 */
class KeepObservingWhenOfflineInteractor<T>(
	stateInteractor: ObservableInteractor<T, in NoParams>
) : ObservableInteractor<MayOfflineState<T>, NoParams> {
	private val stateInteractor = stateInteractor as ObservableInteractor<T, NoParams>

	/**
	 * Nothing is emitted until both sources have emitted once; offline changes never resubscribe
	 * to the state stream.
	 */
	override fun interact(params: NoParams) =
		Observable.combineLatest(
			stateInteractor.interact(params),
			OfflineUtil.observeOffline()
		) { state, isOffline -> MayOfflineState(isOffline, state) }
}
