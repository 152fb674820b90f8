/*
 * Renders an audioshow details screen from states that a presenter pushes in, and sends user taps
 * back through callbacks carried inside the last rendered Content state. renderState stores the
 * state and fills a diffing adapter with one header row plus one row per part. It then shows the
 * list or the progress bar, and opens, updates or hides a dialog according to the overlay. Click
 * handlers read the stored state at tap time, so they do nothing before the first Content render
 * and after the presenter detaches and clears it.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.app.Activity
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router
import javax.inject.Inject

class AudioshowDetailsView @Inject constructor(
    override val router: Router,
    inflater: RootViewInflater,
    private val activity: Activity,
    val dialogsHolder: ScreenDialogsHolder
) : MvpView<AudioshowDetailsContract.Presenter>(), AudioshowDetailsContract.View {

    private val view = inflater.inflateRootView(R.layout.screen_audioshow_details)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val list = view.findViewById<RecyclerView>(R.id.list)
    private val progress: ProgressBar = view.findViewById(R.id.progress)

    /**
     * Two row types are registered. The header holder gets onProductClick in two of its slots, so
     * both of those taps reach the same handler.
     */
    private val adapter: DiffAdapter = DiffAdapter.create {
        register<AudioshowHeader, AudioshowHeaderViewHolder>(R.layout.item_audioshow_details) {
            AudioshowHeaderViewHolder(
                it,
                this@AudioshowDetailsView::onPartPlayClick,
                this@AudioshowDetailsView::onPartPauseClick,
                this@AudioshowDetailsView::onPartDownloadClick,
                this@AudioshowDetailsView::onDownloadAllClick,
                this@AudioshowDetailsView::onVoteUpClick,
                this@AudioshowDetailsView::onVoteDownClick,
                this@AudioshowDetailsView::onProductClick,
                this@AudioshowDetailsView::onProductClick,
                this@AudioshowDetailsView::onRentClick
            )
        }
        // Part rows get their own play, pause, click and download callbacks. Their download tap
        // uses onDownloadClick, which forwards to the same state callback as the header's
        // onPartDownloadClick.
        register<AudioshowDetailsItem.PartWithPlaybackState, AudioshowPartViewHolder>(R.layout.item_audioshow_part) {
            AudioshowPartViewHolder(
                it,
                this@AudioshowDetailsView::onPartPlayClick,
                this@AudioshowDetailsView::onPartPauseClick,
                this@AudioshowDetailsView::onPartClick,
                this@AudioshowDetailsView::onDownloadClick
            )
        }
    }

    /**
     * Last rendered state. It is null until the first renderState call and again after
     * onPresenterDetached, and every click handler below reads it.
     */
    private var state: AudioshowDetailsContract.State? = null

    init {
        list.adapter = adapter
        // Rows whose content changes, for example when isPlaying flips, are rebound without
        // RecyclerView's default change animation.
        list.disableDefaultChangeAnimation()

        // The toolbar's back arrow closes the hosting activity through finishSafe instead of going
        // through the presenter.
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    override fun renderState(state: AudioshowDetailsContract.State) {
        this.state = state

        (state as? AudioshowDetailsContract.State.Content)?.let { content ->
            progress.setVisible(false)
            list.setVisible(true)
            toolbar.title = content.item.info.title
            // The header always comes first, followed by the part rows. The header's isPlaying
            // compares playingItemId with onlyPart's id, so when onlyPart is null it is true only
            // if playingItemId is also null. For example, with playingItemId "p2" and parts p1 and
            // p2, only the second part row plays.
            adapter.showItems(
                listOf(
                    AudioshowHeader(
                        info = content.item.info,
                        availability = content.availability,
                        isDownloadAllPartsShown = content.canDownloadAllParts,
                        isPlaying = content.playingItemId == content.item.info.onlyPart?.id,
                        vote = content.item.vote
                    )
                ) + content.item.multipleParts.map {
                    AudioshowDetailsItem.PartWithPlaybackState(
                        part = it,
                        isPlaying = content.playingItemId == it.id
                    )
                }
            )
            // Each Content render settles the dialog. A PartActions or DownloadError overlay is
            // shown or refreshed, and a null overlay closes whatever dialog dialogsHolder is
            // showing.
            when (val overlay = content.overlay) {
                is AudioshowDetailsContract.Overlay.PartActions -> showPartActionsOverlay(overlay)
                is AudioshowDetailsContract.Overlay.DownloadError -> showDownloadError(overlay)
                null -> dialogsHolder.hide()
            }
        }

        // These lines run for every state, not only Content. Loading shows just the progress bar,
        // and any other non-Content state hides both views. The list keeps its last items while
        // hidden.
        list.setVisible(state is AudioshowDetailsContract.State.Content)
        progress.setVisible(state is AudioshowDetailsContract.State.Loading)
    }

    /**
     * The message comes from the overlay, and the single OK button runs overlay.dismiss so the
     * presenter can clear the overlay.
     */
    private fun showDownloadError(overlay: AudioshowDetailsContract.Overlay.DownloadError) {
        dialogsHolder.showAlertByState(
            AlertDialogState(
                title = resources.getString(R.string.download_error),
                description = overlay.message,
                positiveBtnText = resources.getString(R.string.ok),
                onPositiveSelected = overlay.dismiss
            )
        )
    }

    private fun showPartActionsOverlay(overlay: AudioshowDetailsContract.Overlay.PartActions) {
        // Only non-null overlay callbacks become actions, always in this order: play offline, play
        // online, pause, download, resume, delete. An overlay with only download and delete set
        // yields a two-action sheet.
        val state = ActionsBottomBarState(
            listOfNotNull(
                overlay.playOffline?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_play_download,
                        text = resources.getString(R.string.play_offline),
                        onClick = it
                    )
                },
                overlay.playOnline?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_play_download,
                        text = resources.getString(R.string.play_online),
                        onClick = it
                    )
                },
                overlay.pause?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_pause_download,
                        text = resources.getString(R.string.pause_download),
                        onClick = it
                    )
                },
                overlay.download?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_download,
                        text = resources.getString(R.string.download),
                        onClick = it
                    )
                },
                overlay.resume?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_download,
                        text = resources.getString(R.string.resume_download),
                        onClick = it
                    )
                },
                overlay.delete?.let {
                    ActionsBottomBarState.Action(
                        icon = R.drawable.ic_icon_delete,
                        text = resources.getString(R.string.delete_download),
                        onClick = it
                    )
                }
            )
        )
        // Showing or updating lets a repeated render refresh an open sheet. The holder is given a
        // callback that hides it through dialogsHolder, and overlay.dismiss is passed along as the
        // sheet's dismiss action.
        dialogsHolder.showOrUpdateBottomSheet(
            state = state,
            layoutRes = R.layout.item_bottom_bar_actions,
            dismiss = overlay.dismiss
        ) { ActionsBottomBarHolder(it) { dialogsHolder.hide() } }
    }

    /**
     * Each handler below casts the stored state to Content. If the state is not Content or the
     * callback is null, the tap is ignored.
     */
    fun onDownloadAllClick() {
        (state as? AudioshowDetailsContract.State.Content)?.onDownloadAllClick?.invoke()
    }

    fun onPartDownloadClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsContract.State.Content)?.onPartDownloadClick?.invoke(part)
    }

    /**
     * The row wrapper is unwrapped so the state callback receives only the part, without its
     * playback flag.
     */
    fun onPartClick(item: AudioshowDetailsItem.PartWithPlaybackState) {
        (state as? AudioshowDetailsContract.State.Content)?.onPartClick?.invoke(item.part)
    }

    fun onPartPlayClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsContract.State.Content)?.onPartPlayClick?.invoke(part)
    }

    fun onPartPauseClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsContract.State.Content)?.onPartPauseClick?.invoke(part)
    }

    fun onDownloadClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsContract.State.Content)?.onPartDownloadClick?.invoke(part)
    }

    fun onVoteUpClick() {
        (state as? AudioshowDetailsContract.State.Content)?.onVoteUp?.invoke()
    }

    fun onVoteDownClick() {
        (state as? AudioshowDetailsContract.State.Content)?.onVoteDown?.invoke()
    }

    /**
     * Product and rent taps go through the availability object, so a null availability makes them
     * no-ops.
     */
    fun onProductClick(item: ProductItem) {
        (state as? AudioshowDetailsContract.State.Content)?.availability?.showProductDetails?.invoke(item)
    }

    fun onRentClick(item: PaymentPlan.RentPlan) {
        (state as? AudioshowDetailsContract.State.Content)?.availability?.showRentDetails?.invoke(item)
    }

    @CallSuper
    override fun onPresenterDetached() {
        super.onPresenterDetached()
        // State is cleared after the base detach, so later taps cannot invoke callbacks from a
        // detached presenter.
        state = null
    }
}
