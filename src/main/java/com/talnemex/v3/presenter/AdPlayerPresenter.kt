package com.talnemex.v3.presenter

import com.talnemex.ad.AdPlayerState
import com.talnemex.ad.ObserveAdEnabledInteractor
import com.talnemex.ad.ObserveAdPlayerStateInteractor
import com.talnemex.data.AdsData
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contracts.AdPlayer

class AdPlayerPresenter(disableAds: Boolean) : MvpPresenter<AdPlayer.View>(), AdPlayer.Presenter {
    private val observeState = ObserveAdPlayerStateInteractor(ObserveAdEnabledInteractor(disableAds))
    private var onCompleted: (() -> Unit)? = null
    private var lastState: AdPlayerState? = null

    /**
     * True only while the last observed state is Completed; it goes false once a later state
     * arrives.
     */
    val adCompletedForCurrentContent: Boolean
        get() = lastState == AdPlayerState.Completed

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask {
            view?.renderState(it)
            // Recorded after rendering, so adCompletedForCurrentContent reflects the state just
            // shown.
            lastState = it
            if (it == AdPlayerState.Completed) {
                // The callback is one-shot: it fires at most once per showAdIfNeeded call and is
                // cleared.
                onCompleted?.invoke()
                onCompleted = null
            }
        })
    }

    fun setAdControlsVisibility(visible: Boolean) {
        observeState.setAdControlsVisibility(visible)
    }

    fun onContentChanged() {
        // Drops any pending callback so a completion for the previous content cannot trigger the
        // new content's action.
        onCompleted = null
        observeState.onContentChanged()
    }

    /**
     * Checks if the ad for the specified content is required and then shows it.
     *
     * @param contentId The id of the content we want to check and show an ad for
     * @param adsData The additional data of the content
     * @param onCompleted The callback to be executed when the ad was completed
     */
    fun showAdIfNeeded(contentId: String, adsData: AdsData?, onCompleted: () -> Unit) {
        // Replaces any earlier pending callback; only the latest request is notified.
        this.onCompleted = onCompleted
        observeState.showAdIfNeeded(contentId, adsData)
    }
}
