package com.talnemex.v3.interactors.offline

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.OfflineUtil
import rx.Observable

/**
 * Stop interacting with provided [stateInteractor] when offline mode is enabled.
 * State from [stateInteractor] before offline mode enabled is cached and reused on going offline again.
 */
class InterruptObservingWhenOfflineInteractor<T>(
	stateInteractor: ObservableInteractor<T, in NoParams>,
	emptyState: T
) : ObservableInteractor<MayOfflineState<T>, NoParams> {
	/**
	 * The cast only narrows the declared contravariant type, since only NoParams is ever passed.
	 */
	private val stateInteractor = stateInteractor as ObservableInteractor<T, NoParams>

	private var lastState: T = emptyState

	override fun interact(params: NoParams) =
		OfflineUtil.observeOffline()
			.switchMap {
				// While offline, replay the last online state, or emptyState if none arrived yet;
				// the online stream is unsubscribed and restarted when back online.
				if (it) Observable.just(MayOfflineState(true, lastState))
				else stateInteractor.interact(params)
					.map { newState ->
						lastState = newState
						// Stored before emitting so a later offline switch replays exactly this
						// value.
						MayOfflineState(false, lastState)
					}
			}
}
