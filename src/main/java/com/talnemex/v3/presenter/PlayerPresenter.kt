/*
 * Holds the player's content state, pushes it to the view and decides when playback starts by
 * itself. setContent replaces the state and re-arms auto-play only when the content differs, and
 * it also tells the current-event interactor about the new content. While a view is attached, the
 * interactor's results are merged into the state. Idle and active changes go to the callback, and
 * detaching the view counts as idle.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contracts.Player
import com.talnemex.v3.interactors.events.ObserveCurrentEventInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlaybackPosition

class PlayerPresenter(private val onPlayerIdleStatusChanged: (Boolean) -> Unit) : MvpPresenter<Player.View>(), Player.Presenter {
    private var state: Player.State? = null
    /**
     * Set by new content and cleared by onActive or play, so auto-play fires at most once for each
     * content.
     */
    private var canAutoPlay: Boolean = false
    private val observeCurrentEvent = ObserveCurrentEventInteractor()

    /**
     * Lets content that is not live start by itself once it is ready.
     */
    var autoplayRequired: Boolean = false

    override fun onViewAttached() {
        super.onViewAttached()
        state?.let { view?.setState(it) }
        runWhileViewAttached(observeCurrentEvent.toTask { currentEvent ->
            state = state?.copy(currentEvent = currentEvent)
            state?.let { view?.setState(it) }
        })
    }

    override fun onViewDetached() {
        super.onViewDetached()
        onIdle()
    }

    override fun onIdle() {
        onPlayerIdleStatusChanged(true)
    }

    override fun onActive() {
        canAutoPlay = false
        onPlayerIdleStatusChanged(false)
    }

    fun play() {
        canAutoPlay = false
        view?.play()
    }

    override fun onPlaybackPositionChanged(position: PlaybackPosition) {
        // A live timeshift lies behind now, so the offset is negative
        observeCurrentEvent.onOffsetFromNowChanged((position as? PlaybackPosition.Live)?.let { -it.timeshift } ?: 0)
    }

    fun setContent(content: PlayableContent?, loading: ContentIdentity?, readyToPlay: Boolean) {
        // The null check makes the first call create a state even when content is null.
        if (state?.content != content || state == null) {
            canAutoPlay = true
            state = Player.State(content, currentEvent = null, loadingContent = loading)
            state?.let { view?.setState(it) }
            observeCurrentEvent.onContentChanged(content?.identity)
        }
        // A repeat call with the same content does not re-arm the flag, so playback that has
        // already started or been started by the user is not restarted.
        if (canAutoPlay && readyToPlay && ((content?.isLive == true) || autoplayRequired)) {
            play()
        }
    }
}
