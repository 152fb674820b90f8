/*
 * Runs an ad overlay beside the player. It builds an AdPlayerPresenter and its AdPlayerView
 * through an MvpLifecycle, and it maps the view's AdPlayerState updates onto three internal states
 * that data binding reads. Changes to the player's maximized state are passed to the presenter,
 * and when a requested ad completes, control returns to PlayerController.
 */
package com.talnemex.viewmodel.player

import android.databinding.Bindable
import android.databinding.Observable

import com.talnemex.ad.AdPlayerState
import com.talnemex.data.AdsData
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.utils.BRJava
import com.talnemex.utils.LogTv
import com.talnemex.utils.ThreadUtils
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.AdPlayerPresenter
import com.talnemex.v3.view.AdPlayerView
import com.talnemex.viewmodel.MvpWrapperViewModelBase
import com.talnemex.viewmodel.ViewModelContextDeprecated
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.ExtendedWebView

class AdvertisementController(
        context: ViewModelContextDeprecated,
        private val playerController: PlayerController,
        private val router: Router,
        private val disableAds: Boolean
) : MvpWrapperViewModelBase<AdPlayerPresenter, AdPlayerView>(context) {

    /**
     * Built during construction, so the ad web view and loading bar must already be in the
     * activity's layout; the view is attached at once, not on a later lifecycle call.
     */
    override val delegate: MvpLifecycle<AdPlayerPresenter, AdPlayerView> = MvpLifecycle<AdPlayerPresenter, AdPlayerView>(activity, "adPlayer") { createPresenter() }.also {
        it.onViewCreated(createView())
    }

    private var state = STATE_IDLE

    init {
        playerController.controls.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Only the maximized property is acted on; every other change from the controls is
                // ignored.
                if (propertyId == BRJava.MAXIMIZED) {
                    presenter?.setAdControlsVisibility(playerController.controls.isMaximized)
                }
            }
        })
    }

    internal fun setState(state: Int) {
        this.state = state
        notifyChange()
    }

    @Bindable
    fun isShowing(): Boolean = state == STATE_SHOWING

    @Bindable
    fun isCompleted(): Boolean = presenter?.adCompletedForCurrentContent == true

    @Bindable
    fun isIdle(): Boolean = state == STATE_IDLE

    @Bindable
    fun isLoading(): Boolean = state == STATE_LOADING

    private fun createPresenter() = AdPlayerPresenter(disableAds)

    private fun createView(): AdPlayerView {
        val view = activity.findViewById<ExtendedWebView>(R.id.adWebView)
        val router = this.router
        val bar = activity.findViewById<AppCompatProgressBar>(R.id.adLoadingIndicator)
        // Each update is posted to the UI thread before setState, so binding notifications run
        // there.
        val function: (AdPlayerState) -> Unit = { state ->
            ThreadUtils.postOnUiThread(Runnable {
                // Active with loadingIndicatorVisible true maps to STATE_LOADING and with it false
                // maps to STATE_SHOWING; Completed falls back to STATE_IDLE, the same as Idle.
                setState(when (state) {
                    AdPlayerState.Idle -> STATE_IDLE
                    AdPlayerState.Loading -> STATE_LOADING
                    is AdPlayerState.Active -> if (state.loadingIndicatorVisible) STATE_LOADING else STATE_SHOWING
                    AdPlayerState.Completed -> STATE_IDLE
                })
            })
        }
        return AdPlayerView(view, router, bar, function)
    }

    fun requestAdvertisement(contentId: String, adsData: AdsData?): Boolean {
        // Only an explicit false starts an ad: a null presenter or an ad already completed for
        // this content returns false, so the caller knows no ad was requested.
        if (presenter?.adCompletedForCurrentContent == false) {
            // The completion lambda returns control to PlayerController once the presenter
            // finishes the ad.
            presenter?.showAdIfNeeded(contentId, adsData) {
                playerController.onAdComplete()
            }
            return true
        } else {
            return false
        }
    }

    fun resumeAdIfExists() {
        LogTv.d(this, "resumeAdIfExists")
    }

    fun pauseAd() {
        LogTv.d(this, "pauseAd")
    }

    fun onSourceChanged() {
        LogTv.d(this, "onSourceChanged")
        presenter?.onContentChanged()
    }

    companion object {
        internal const val STATE_IDLE = 0
        internal const val STATE_LOADING = 1
        internal const val STATE_SHOWING = 2
    }
}
