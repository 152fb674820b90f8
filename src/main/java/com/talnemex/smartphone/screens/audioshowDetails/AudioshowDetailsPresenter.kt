/*
 * Presents one audioshow's details screen and keeps it in sync with several live sources. Loading
 * the details for the current id comes first, because the downloads, availability, watch-progress
 * and vote watchers all need the loaded item. Every watcher writes into shared mutable fields and
 * then calls updateView, which rebuilds a complete State from those fields and renders it. The
 * user callbacks in that State either change overlay fields and re-render, or call the downloads,
 * votes and media managers, whose results come back through the same watchers. Playback first
 * awaits a stream in a coroutine, then moves to the UI thread to start the player with metadata
 * for each part.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.Intent
import com.talnemex.cache.ProfileCache
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ThreadUtils
import com.talnemex.libhud.HudContextMetadata
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged
import com.talnemex.smartphone.screens.audioshowPlayer.AudioPlayerStartingHelper
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.smartphone.screens.audioshowPlayer.state.helper.AudioPlayerStateHelper
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.Log
import com.talnemex.utils.MediaControllerManager
import com.talnemex.v3.entities.AudioshowsVotesManager
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.StreamItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.utils.ContentSharingHelper

/**
 * showId is a var because setShowId can replace it after construction; hudReturnIntent is only
 * forwarded to the player as the intent to launch.
 */
class AudioshowDetailsPresenter(private var showId: String, private val hudReturnIntent: Intent) :
    MvpPresenter<AudioshowDetailsContract.View>(), AudioshowDetailsContract.Presenter {

    private var item: AudioshowDetailsItem? = null
    /**
     * Starts true, so each render shows the Loading state until the details interactor has emitted
     * an item.
     */
    private var isLoading = true
    private var audioPlayerState: AudioPlayerState? = null
        set(value) {
            field = value
            updateView()
        }
    /**
     * Becomes true on the first OnDownloadsChanged emission and never goes back; until then the
     * download-all button stays disabled.
     */
    private var downloadsLoaded = false
    private var watchAvailability: WatchAvailabilityState = WatchAvailabilityState.Loading
    private val observeWatchAvailability = ObserveWatchAvailabilityStateInteractor()
    /**
     * The part-actions overlay appears only while this flag is true and showOptionsForPart is
     * non-null; the action handlers clear the part, and dismissDownloadOptions clears the flag.
     */
    private var showPartOptions: Boolean = false
    private var showOptionsForPart: AudioshowDetailsItem.Part? = null
    /**
     * When non-null, this message takes precedence over the part-actions overlay in updateView.
     */
    private var downloadErrorMessage: String? = null
    private var pinInputState: PinCodeValidationHelper.State? = null

    /**
     * The helper receives the view-attached channel; its updateTrigger stores the latest
     * validation state and re-renders, and updateView asks the view to show the PIN prompt.
     */
    private val pinCodeInputHelper = PinCodeValidationHelper(
        observableUpdates = isViewAttachedChannel(),
        updateTrigger = { pinInputState = it; updateView() },
        updateView = { withView { showPinCodeValidation() } }
    )

    override fun onViewAttached() {
        super.onViewAttached()
        // Loading runs again on every attach; if the cached item already matches showId, no fetch
        // happens and only the watchers are restarted.
        startLoadingDataForAudioshow(showId)

        // Each playback info is converted to an AudioPlayerState and stored through the
        // re-rendering setter; errors are only logged.
        runWhileViewAttached(
            MediaControllerManager.observeState()
                .toTask(
                    onError = { Log.d(this, "MediaControllerManager observeState onError") },
                    onSuccess = { playbackInfo ->
                        Log.d(this, "MediaControllerManager observeState hasState=${playbackInfo?.state != null}hasMetadata=${playbackInfo?.metadata != null}")
                        updateState(AudioPlayerStateHelper.toAudioPlayerState(playbackInfo))
                    }
                )
        )

        runWhileViewAttached {
            for (message in DownloadsManager.observeErrors()) {
                // Re-renders only when the message changes, so the same error emitted twice
                // renders once; after dismissDownloadOptions resets it to null, a repeat of that
                // message shows again.
                if (message != downloadErrorMessage) {
                    downloadErrorMessage = message
                    updateView()
                }
            }
        }
    }

    /**
     * Switching to another id triggers a fetch; passing the id of the item already loaded only
     * restarts the watchers for it.
     */
    fun setShowId(showId: String) {
        this.showId = showId
        startLoadingDataForAudioshow(showId)
    }

    private fun startLoadingDataForAudioshow(id: String) {
        // A fetch is needed when no item exists or the stored item belongs to another id, for
        // example a stored "a" and a requested "b".
        if (item == null || item?.info?.id != id) {
            // No render happens here, so the old content stays on screen until some later
            // updateView picks up the flag.
            isLoading = true
            runWhileViewAttached(
                AudioshowDetailsInteractor
                    .interact(id)
                    .map {
                        // The fields are set inside map, before the watchers start, so every
                        // watcher and renderer sees the new item.
                        item = it
                        isLoading = false
                        updateViewAndStartWatching(it)
                    }
                    .toTask()
            )
        } else {
            // The non-null assertion holds because the condition above just confirmed that item
            // exists and matches id.
            updateViewAndStartWatching(item!!)
        }
    }

    private fun updateViewAndStartWatching(item: AudioshowDetailsItem) {
        // Renders first, then starts the watchers, each bound to this item's id and playable info.
        updateView()
        startWatchingDownloadsUpdates()
        startWatchingAvailability(item)
        startUpdatingWatchProgresses(item)
        startWatchingVotes(item)
    }

    private fun startUpdatingWatchProgresses(audioshowDetailsItem: AudioshowDetailsItem) {
        runWhileViewAttached(WatchProgressCache) {
            for (progresses in WatchProgressCache.observeChanges()) {
                // Built from the current field, falling back to the item captured when watching
                // started, so a vote applied since then is kept.
                item = (item ?: audioshowDetailsItem).withWatchProgresses(progresses)
                updateView()
            }
        }
    }

    private fun startWatchingDownloadsUpdates() {
        runWhileViewAttached(OnDownloadsChanged) {
            for (change in OnDownloadsChanged.observe()) {
                // Only the first emission changes the flag; each later one just re-renders so the
                // part download states are refreshed.
                downloadsLoaded = true
                updateView()
            }
        }
    }

    private fun startWatchingVotes(details: AudioshowDetailsItem) {
        runWhileViewAttached(AudioshowsVotesManager) {
            // Only votes for this show's id arrive here; onVoteUp and onVoteDown feed this stream
            // through the votes manager.
            for (vote in AudioshowsVotesManager.observeVote(details.info.id)) {
                // Like the progress watcher, derives from the current field, so the latest vote
                // and the latest progresses combine in the stored item.
                item = (item ?: details).withVote(vote)
                updateView()
            }
        }
    }

    private fun startWatchingAvailability(details: AudioshowDetailsItem) {
        runWhileViewAttached(observeWatchAvailability) {
            for (state in observeWatchAvailability.interact(details.playableInfo)) {
                // The latest state also gates online playback, both in the part-actions overlay
                // and in onPartPlayClick.
                watchAvailability = state
                updateView()
            }
        }
    }

    private fun updateView() {
        // Item and loading flag are copied before withView, so the lambda renders the values as
        // they were at call time.
        val localItem = item
        val loading = isLoading
        withView {
            val state = if (loading || localItem == null) {
                AudioshowDetailsContract.State.Loading
            } else {
                // True only when every part is downloadable and at least one is not downloaded
                // yet; an empty part list gives false, because any finds nothing.
                val multipartForDownload =
                    downloadsLoaded &&
                            localItem.multipleParts.all { it.downloadable } &&
                            localItem.multipleParts.any { it.downloadInfo == null }

                val availability = AudioshowDetailsContract.Availability(
                    availabilityState = watchAvailability,
                    onPurchase = ::goToPurchases,
                    onProducts = ::goToProducts,
                    onRents = ::goToRents,
                    onSubscribe = ::goToSubscriptions,
                    onSignIn = ::goToSignIn,
                    onEulaAccept = ::onEulaAccepted,
                    onAdultCheckAccept = ::onAdultCheckAccepted,
                    onAdultCheckDecline = ::onAdultCheckDeclined,
                    onProductClick = ::showProductDetails,
                    onRentClick = ::showRentDetails
                )
                // Every callback is a method reference to this presenter, so each render hands the
                // view fresh lambdas that read the current fields.
                AudioshowDetailsContract.State.Content(
                    item = localItem,
                    availability = availability,
                    onDownloadAll = ::onDownloadAllClick,
                    onPartClick = ::onPartClick,
                    onPartPlayClick = ::onPartPlayClick,
                    onPartPausedClick = ::onPartPauseClick,
                    onPartDownloadClick = ::onPartDownloadClick,
                    onVoteUp = ::onVoteUp,
                    onVoteDown = ::onVoteDown,
                    overlay = createDownloadErrorOverlayIfNeeded()
                        ?: createDownloadActionsOverlayIfNeeded(),
                    downloadAllEnabled = multipartForDownload,
                    playingItemId = playingItemId()
                )
            }

            renderState(state)
        }
    }

    private fun createDownloadErrorOverlayIfNeeded(): AudioshowDetailsContract.Overlay? {
        return downloadErrorMessage?.let {
            AudioshowDetailsContract.Overlay.DownloadError(
                message = it,
                onClose = ::dismissDownloadOptions
            )
        }
    }

    private fun createDownloadActionsOverlayIfNeeded(): AudioshowDetailsContract.Overlay? {
        // Each action is offered only when its takeIf holds; for a downloadable part with no
        // download info, only onDownload, onClose and, if ready to watch, onPlayOnline are
        // non-null.
        return if (showPartOptions) {
            val part = showOptionsForPart
            if (part == null) {
                null
            } else {
                val downloadInfo = part.downloadInfo
                // False when the part has no download info, which lets onPlayOnline take over when
                // availability is ReadyToWatch.
                val isAvailableOffline = downloadInfo?.isAvailableToWatch == true
                AudioshowDetailsContract.Overlay.PartActions(
                    onPause = ::pausePartDownload.takeIf { downloadInfo?.canPause == true },
                    onResume = ::resumePartDownload.takeIf { downloadInfo?.isPaused == true },
                    onDownload = ::downloadPartFromOptions.takeIf { downloadInfo == null && part.downloadable },
                    onPlayOffline = ::playPartFromOptions.takeIf { isAvailableOffline },
                    onPlayOnline = ::playPartFromOptions.takeIf { !isAvailableOffline && watchAvailability is WatchAvailabilityState.ReadyToWatch },
                    onDelete = ::deletePartDownload.takeIf { downloadInfo != null },
                    onClose = ::dismissDownloadOptions
                )
            }
        } else {
            null
        }
    }

    private fun showProductDetails(product: ProductItem) {
        runWhilePresenterAlive {
            withView { navigateToProductDetails(product) }
        }
    }

    private fun showRentDetails(rent: PaymentPlan.RentPlan) {
        // Nothing happens when the item or its purchasable content is missing.
        item?.playableInfo?.contentToPurchase?.let { content ->
            runWhilePresenterAlive {
                withView { navigateToRentDetails(content, rent) }
            }
        }
    }

    private fun dismissDownloadOptions() {
        // Clearing both fields closes whichever overlay is showing, error or part actions, with a
        // single callback.
        showPartOptions = false
        downloadErrorMessage = null
        updateView()
    }

    private fun playPartFromOptions() {
        // Clearing the part without re-rendering leaves the overlay visible until the next
        // updateView, which then builds no PartActions because the part is null.
        showOptionsForPart?.let { onPartPlayClick(it) }
        showOptionsForPart = null
    }

    private fun downloadPartFromOptions() {
        showOptionsForPart?.let { startPartDownload(it) }
        showOptionsForPart = null
    }

    private fun resumePartDownload() {
        // The part is captured in the lambda before the field is cleared, so the resume call still
        // targets it.
        showOptionsForPart?.let { part ->
            runWhileViewAttached {
                DownloadsManager.resume(part.id)
            }
        }
        showOptionsForPart = null
    }

    private fun pausePartDownload() {
        showOptionsForPart?.let { part ->
            runWhileViewAttached {
                DownloadsManager.pause(part.id)
            }
        }
        showOptionsForPart = null
    }

    private fun deletePartDownload() {
        showOptionsForPart?.let { part ->
            runWhileViewAttached {
                DownloadsManager.delete(part.id)
            }
        }
        showOptionsForPart = null
    }

    private fun onDownloadAllClick() {
        item?.multipleParts?.let { parts ->
            runWhileViewAttached {
                // Passes the content of every part, including parts that already have download
                // info.
                DownloadsManager.downloadAll(parts.map { it.playableInfo.content })
            }
        }
    }

    private fun onVoteUp() {
        // The vote is toggled on the manager only; the new vote reaches the screen through the
        // startWatchingVotes stream.
        item?.info?.id?.let { id ->
            runWhileViewAttached(
                AudioshowsVotesManager.toggleVoteUp(id).toTask()
            )
        }
    }

    private fun onVoteDown() {
        item?.info?.id?.let { id ->
            runWhileViewAttached(
                AudioshowsVotesManager.toggleVoteDown(id).toTask()
            )
        }
    }

    private fun onPartClick(part: AudioshowDetailsItem.Part) {
        showPartOptions(part)
    }

    private fun onPartPauseClick(part: AudioshowDetailsItem.Part) {
        // Acts only when this part is the one currently playing; a tap on any other part is
        // ignored.
        if (playingItemId() == part.id) {
            togglePlayPause()
        }
    }

    private fun onPartDownloadClick(part: AudioshowDetailsItem.Part) {
        // A part with no download starts downloading straight away; one with existing download
        // info opens the action overlay instead.
        if (part.downloadInfo == null) {
            startPartDownload(part)
        } else {
            showPartOptions(part)
        }
    }

    private fun startPartDownload(part: AudioshowDetailsItem.Part) {
        // Checked again here because downloadPartFromOptions also calls this method.
        if (part.downloadInfo == null) {
            runWhileViewAttached {
                DownloadsManager.download(part.playableInfo.content)
            }
        }
    }

    private fun showPartOptions(part: AudioshowDetailsItem.Part) {
        showOptionsForPart = part
        showPartOptions = true
        updateView()
    }

    // 3 is the "playing" playback state
    private fun playingItemId(): String? = itemIdForState(3)

    // 2 is the "paused" playback state
    private fun pausedItemId(): String? = itemIdForState(2)

    /**
     * Yields the metadata id only when the player state is a PlaybackState whose state code equals
     * type; any other state subtype gives null.
     */
    private fun itemIdForState(type: Int): String? =
        (audioPlayerState as? AudioPlayerState.PlaybackState)
            ?.let {
                if (it.playbackState?.state == type) it.metadata.id
                else null
            }

    private fun goToPurchases() {
        // Purchases, products and rents all need the item's purchasable content; without it the
        // tap does nothing.
        item?.playableInfo?.contentToPurchase?.let { content ->
            withView { showPurchases(content) }
        }
    }

    private fun goToProducts() {
        item?.playableInfo?.contentToPurchase?.let { content ->
            withView { showProducts(content) }
        }
    }

    private fun goToRents() {
        item?.playableInfo?.contentToPurchase?.let { content ->
            withView { showRents(content) }
        }
    }

    private fun togglePlayPause() {
        MediaControllerManager.togglePlayPause()
    }

    private fun updateState(state: AudioPlayerState) {
        audioPlayerState = state
    }

    private fun onEulaAccepted() {
        // Only the stored preference and profile flags are changed here; the view is not
        // re-rendered by these handlers.
        EulaAcceptedPreference.value = true
    }

    private fun onAdultCheckAccepted() {
        ProfileCache.setAdult(true)
    }

    private fun onAdultCheckDeclined() {
        ProfileCache.setAdult(false)
    }

    private fun goToSignIn() {
        withView { showSignIn() }
    }

    private fun goToSubscriptions() {
        withView { showSubscriptions() }
    }

    private fun onPartPlayClick(part: AudioshowDetailsItem.Part) {
        // A paused part resumes through the toggle; otherwise a new playback starts only in the
        // ReadyToWatch state, and other states do nothing.
        if (pausedItemId() == part.id) {
            togglePlayPause()
        } else {
            val availability = watchAvailability
            val content = part.playableInfo.content
            if (availability is WatchAvailabilityState.ReadyToWatch) {
                runWhilePresenterAlive {
                    startPlayback(part)
                }
            }
        }
    }

    /**
     * Awaits the stream for this part's content off the UI thread, then hands it to the overload
     * that starts the player on the UI thread.
     */
    private suspend fun startPlayback(part: AudioshowDetailsItem.Part) {
        GetStreamInteractor.Params(content = part.playableInfo.content).let { params ->
            GetStreamInteractor().interact(params).await()
        }.let {
            ThreadUtils.runOnUiThread { startPlayback(it, part) }
        }
    }

    private fun startPlayback(stream: StreamItem, part: AudioshowDetailsItem.Part) {
        // Nothing is started when no item is loaded, even though a stream was fetched.
        item?.let { details ->
            // An empty part list counts as a single track
            val totalParts = details.multipleParts.size.takeIf { it != 0 }?.toLong() ?: 1
            // The same extras bundle, holding the show id, a sharing message built from slug and
            // title, and the AOD type, is attached to the parent and to every related entry.
            val extras =
                AudioContentExtras.toBundle(
                    AudioContentExtras(
                        details.info.id,
                        ContentSharingHelper.audioshowMessage(
                            details.playableInfo.content.slug,
                            details.info.title
                        ),
                        AudioContentExtras.Type.AOD
                    )
                )
            // Every part, the playing one included, becomes related content with its own metadata;
            // a show with no parts passes an empty list.
            val relatedContent = details.multipleParts
                .takeIf { it.isNotEmpty() }
                ?.map {
                    AudioshowRelatedContent(
                        it.id,
                        createMetadataFromPart(it, details.info.subtitle, totalParts),
                        extras,
                        it.playableInfo.content
                    )
                } ?: listOf()
            // The chosen part is passed apart from the related list, together with the intent the
            // player uses on launch.
            AudioPlayerStartingHelper.startPlayback(
                content = part.playableInfo.content,
                stream = stream,
                metadata = createMetadataFromPart(
                    part,
                    details.info.subtitle,
                    totalParts
                ),
                related = relatedContent,
                parentExtras = extras,
                onLaunchIntent = hudReturnIntent
            )
        }
    }

    /**
     * Builds player metadata from one part, using the show subtitle as author and totalCount as
     * the number of tracks.
     */
    private fun createMetadataFromPart(
        part: AudioshowDetailsItem.Part,
        authors: String?,
        totalCount: Long
    ): HudContextMetadata {
        // The duration is converted from seconds to milliseconds, so 125 seconds becomes 125000;
        // the cover is optional and the track number is the part number.
        return HudContextMetadata(part.id)
            .setVodDuration(part.durationSec.toInt() * 1000)
            .setImageUri(part.cover?.imageUrl)
            .setAuthor(authors)
            .setTrackNumber(part.partNumber.toLong())
            .setNumberTracks(totalCount)
            .setTitle(part.showName)
            .setSubtitle(part.partName)
    }
}
