/*
 * Shows the completed downloaded parts of one audioshow and lets the user play them, refresh their
 * expiration and delete selected ones. On attach it subscribes to download change events, with one
 * immediate emission added at the start, and each event reloads the parts from DownloadsManager
 * and renders again. Delete mode exists exactly while markedToDeleteIds is non-null: clicks then
 * toggle selection, and back press or deletion clears it. Playback builds content, HUD metadata
 * and a related-parts list from the cached parts before handing them to the player helper.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.content.Intent
import com.talnemex.utils.ThreadUtils
import com.talnemex.libhud.HudContextMetadata
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged
import com.talnemex.smartphone.screens.audioshowPlayer.AudioPlayerStartingHelper
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.utils.ContentSharingHelper

class DownloadedAudioshowPartsPresenter(
    private val audioshowId: String,
    val hudReturnIntent: Intent,
) : MvpPresenter<DownloadedAudioshowPartsContract.View>(), DownloadedAudioshowPartsContract.Presenter {
    /**
     * Null until the first load; renderState returns without rendering while it is null.
     */
    private var downloadedParts: List<DownloadItem.AudioShowPart>? = null
    /**
     * Null means not in delete mode; an empty set means delete mode with nothing selected yet.
     */
    private var markedToDeleteIds: HashSet<String>? = null
    private var audioshowName: String? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // startWith(Unit) makes the first load run at once instead of waiting for the first change
        // event.
        runWhileViewAttached(
            OnDownloadsChanged.observeChanges()
                .startWith(Unit)
                .toTask(onNext = { updateDownloads() })
        )
    }

    override fun goToSettings() {
        withView { router.showDownloadsSettings() }
    }

    override fun onDownloadItemClick(downloadItem: DownloadItem.AudioShowPart) {
        when {
            // In delete mode a click only selects or deselects, even for an expired part.
            markedToDeleteIds != null -> toggleMarkedToDelete(downloadItem.id)
            downloadItem.info.isExpired -> withView { showExpiredDialogFor(downloadItem) }
            else -> startPlayback(downloadItem)
        }
    }

    private fun startPlayback(item: DownloadItem.AudioShowPart) {
        runWhileViewAttached {
            // If no stream is available for the part, the click does nothing.
            val stream = DownloadsManager.getStreamIfDownloaded(item.id) ?: return@runWhileViewAttached
            ThreadUtils.runOnUiThread {
                val part = PlayableContent(
                    item.id,
                    item.id,
                    PlayableContent.Type.AUDIOSHOW_PART,
                    emptyList(),
                    item.preview,
                    item.preview,
                    null,
                    item.name,
                    item.partNumber(resources),
                    item.showId,
                    null,
                )
                // For example, three cached parts give 3, while an empty or not yet loaded list
                // gives 1.
                val totalPartsCount = (downloadedParts?.takeIf { it.isNotEmpty() }?.count() ?: 1).toLong()
                val extras = AudioContentExtras.toBundle(
                    AudioContentExtras(
                        type = AudioContentExtras.Type.AOD,
                        shareMessage = ContentSharingHelper.audioshowMessage(item.showId, item.showName),
                    )
                )
                // A related list is built only when more than one part is downloaded; every entry
                // shares the same extras and total count.
                val related = downloadedParts?.takeIf { it.isNotEmpty() && it.size > 1 }
                    ?.map { relatedItem ->
                        DownloadedAudioshowRelatedContent(
                            id = relatedItem.id,
                            metadata = createMetadataFromPart(relatedItem, totalPartsCount),
                            extras = extras,
                        )
                    } ?: emptyList()

                AudioPlayerStartingHelper.startPlayback(
                    part,
                    stream,
                    metadata = createMetadataFromPart(item, totalPartsCount),
                    extras = extras,
                    related = related,
                    hudReturnIntent = hudReturnIntent,
                )
            }
        }
    }

    override fun refreshAllExpirationDates() {
        runWhilePresenterAlive {
            // Does nothing if the parts have not been loaded yet.
            downloadedParts?.let { DownloadsManager.refreshExpirationTimeFor(it) }
        }
    }

    override fun refreshExpirationDate(item: DownloadItem) {
        runWhilePresenterAlive {
            DownloadsManager.refreshExpirationTimeFor(item)
        }
    }

    override fun startDeleteMode(partToDeleteId: String?) {
        // Replaces any earlier selection; the optional id is selected straight away.
        markedToDeleteIds = HashSet()
        partToDeleteId?.let { markedToDeleteIds?.add(it) }
        renderState()
    }

    override fun deleteMarkedItems() {
        // Only marked ids still present in the current list are deleted; for example, marked {a,
        // x} with parts a and b deletes [a]. If nothing matches, it renders again so the view
        // leaves delete mode.
        markedToDeleteIds?.toList()?.let { ids ->
            downloadedParts?.asSequence()
                ?.filter { ids.contains(it.id) }
                ?.map { it.id }
                ?.toList()
                ?.also { partsToDelete ->
                    markedToDeleteIds = null
                    if (partsToDelete.isNotEmpty()) {
                        runWhilePresenterAlive { DownloadsManager.deleteDownloads(partsToDelete) }
                    } else {
                        renderState()
                    }
                }
        }
        // Clears delete mode even when the parts were never loaded and the chain above did
        // nothing.
        markedToDeleteIds = null
    }

    /**
     * Returns true when the back press was used to leave delete mode.
     */
    fun handleBackPressed(): Boolean {
        return when {
            markedToDeleteIds != null -> {
                markedToDeleteIds = null
                renderState()
                true
            }
            else -> false
        }
    }

    /**
     * Part number falls back to 1 when absent, and the track count is the total the caller
     * computed.
     */
    fun createMetadataFromPart(part: DownloadItem.AudioShowPart, totalPartsCount: Long): HudContextMetadata =
        HudContextMetadata(part.id)
            .setImageUri(part.preview?.imageUrl)
            .setTrackNumber((part.partNumber ?: 1).toLong())
            .setNumberTracks(totalPartsCount)
            .setTitle(part.showName)
            .setSubtitle(part.name)

    private fun toggleMarkedToDelete(id: String) {
        // Creating the set here means a toggle outside delete mode also enters it.
        if (markedToDeleteIds == null) markedToDeleteIds = HashSet()

        if (markedToDeleteIds?.contains(id) == true) markedToDeleteIds?.remove(id)
        else markedToDeleteIds?.add(id)

        renderState()
    }

    private fun updateDownloads() {
        runWhileViewAttached(DownloadsManager) {
            // Only completed downloads are listed; the name comes from the first part and keeps
            // its old value when the list is empty or the name is null.
            downloadedParts = DownloadsManager.getParts(audioshowId).filter { it.info.isCompleted }
            downloadedParts?.firstOrNull()?.showName?.let { audioshowName = it }
            renderState()
        }
    }

    private fun renderState() {
        val parts = downloadedParts ?: return
        withView {
            render(
                state = DownloadedAudioshowPartsContract.State(
                    parts = parts,
                    audioshowName = audioshowName,
                    haveDownloadsToRefresh = parts.any { it.info.renewable && it.info.isExpired },
                    markedToDeleteIds = markedToDeleteIds,
                ),
            )
        }
    }
}
