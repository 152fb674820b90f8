/*
 * Queues movies, episodes and audio show parts for download and keeps their stored records
 * current, on top of DownloadsManagerBase. Each queue call follows the same order: write the item
 * into DownloadsInfoStorage, announce the change, then ask the base class to resume the next
 * download. When the base class starts an item, loadStreamAndStartContentLoading fetches its
 * stream from Api, saves the protocol and DRM type, and hands the URL to startContentLoading.
 * Expired renewable downloads are renewed by checking access through Api and writing a new expiry
 * date or setting a renew-failed flag.
 */
package com.talnemex.smartphone.features.downloads

import android.app.PendingIntent
import android.content.Intent
import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.tv.player.PlayerTrackInfo
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadsManagerBase
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.db.DownloadsInfoStorage
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WiFiOnlyPreference
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsItem
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

object DownloadsManager : DownloadsManagerBase<DownloadItem>(
    TvApplication.instance,
    WiFiOnlyPreference
) {

    private val storage: DownloadsInfoStorage = DownloadsInfoStorage
    override fun getStorage() = storage

    /**
     * Only completed downloads are passed on; the list overload narrows them further to renewable,
     * expired ones.
     */
    suspend fun refreshDownloadedContentExpiration() {
        refreshExpirationTimeFor(
            getAll()
                .filter { it.info.isCompleted }
        )
    }

    suspend fun refreshExpirationTimeFor(item: DownloadItem) {
        refreshExpirationTimeFor(listOf(item))
    }

    suspend fun refreshExpirationTimeFor(items: List<DownloadItem>) {
        // If nothing is both renewable and expired, this returns before any network call and
        // without announcing a change.
        val itemsForRenew = items.filter { it.info.renewable && it.info.isExpired }
        if (itemsForRenew.isEmpty()) return

        // The access map is reduced to ids whose value is true, so an id that is missing or false
        // counts as a failed renewal below.
        val availableContentIds = withContext(Dispatchers.IO) {
            Api().getMoviesAndEpisodesAccesses(itemsForRenew.map { it.id }).await()
        }.filter { it.value }.keys

        val updatedItems = itemsForRenew.filter { it.id in availableContentIds }
        if (updatedItems.isNotEmpty()) {
            // One expiry is computed for the whole batch as the current time plus
            // renewableExpirationIntervalMs.
            val newExpirationsAt = Date(System.currentTimeMillis() + renewableExpirationIntervalMs)
            updatedItems.forEach { item ->
                val streamExpiresAt = item.info.streamExpiresAt
                // The stream's own expiry caps the renewal: if the new date is 30 days away but
                // the stream expires in 10, the stored expiry is 10 days away.
                val actualExpiresAt =
                    if (streamExpiresAt != null) minOf(newExpirationsAt, streamExpiresAt)
                    else newExpirationsAt
                storage.updateInfo(
                    id = item.id,
                    expiresAt = actualExpiresAt
                )
            }
            // Clears the renew-failed flag for renewed items, while the failed ones get it set to
            // true below, so each checked item ends with one of the two flags.
            storage.updateRenewFailedFlag(updatedItems.map { it.id }, false)
        }

        val failedItems = itemsForRenew.filter { it.id !in availableContentIds }
        if (failedItems.isNotEmpty()) {
            storage.updateRenewFailedFlag(failedItems.map { it.id }, true)
        }

        // Listeners are notified even when every renewal failed, because the failed flags were
        // still written.
        onDownloadsChanged()
    }

    suspend fun queueOrStartMovieDownload(movie: MovieDetailsItem) {
        storage.insertMovie(movie)
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartAudioShowPartDownload(part: AudioshowDetailsItem.Part) {
        storage.insertAudioShowPart(part)
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartAudioShowPartsDownload(parts: List<AudioshowDetailsItem.Part>) {
        // Parts that already have download info or are not downloadable are skipped, so re-queuing
        // a whole show adds only new parts.
        val partsToAdd = parts.filter { it.downloadInfo == null && it.downloadable }

        if (partsToAdd.isEmpty()) return

        partsToAdd.forEach { storage.insertAudioShowPart(it) }
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartEpisodeDownload(episode: ShortEpisodeItem) {
        storage.insertEpisode(episode)
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartEpisodesDownload(episodes: List<ShortEpisodeItem>) {
        // An empty list returns without announcing a change or resuming a download.
        if (episodes.isEmpty()) return

        episodes.forEach { storage.insertEpisode(it) }
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    /**
     * Returns null unless the item is stored and isAvailableToWatch; the fixed URI comes with the
     * saved protocol, DRM type and watchedMs as the start position, and every other field is null.
     */
    suspend fun getStreamIfDownloaded(id: String): StreamItem? =
        getDownload(id)
            ?.takeIf { it.info.isAvailableToWatch }
            ?.let { item ->
                StreamItem(
                    "http://uri.storage",
                    item.streamInfo.protocol.orEmpty(),
                    item.info.watchedMs,
                    null,
                    item.streamInfo.drmType.orEmpty(),
                    null,
                    null,
                    null,
                    null
                )
            }

    suspend fun getAll(): List<DownloadItem> = getStorage().selectAll()

    suspend fun getEpisodes(seriesId: String): List<DownloadItem.Episode> =
        getStorage().selectEpisodes(seriesId)

    suspend fun getParts(audioshowId: String): List<DownloadItem.AudioShowPart> =
        getStorage().selectAudioshowParts(audioshowId)

    /**
     * The base class is updated first, then the app-wide OnDownloadsChanged listener is called.
     */
    override fun onDownloadsChanged() {
        super.onDownloadsChanged()
        OnDownloadsChanged.onChanged()
    }

    /**
     * Picks the widest video track that fits the quality limit: with widths 640, 1280 and 1920 and
     * maxWidth 1280, the 1280 track's index is returned. The index refers to the full info array,
     * non-video tracks included. If no track fits, 0 is returned.
     */
    override fun getPreferredTrackIndex(info: Array<PlayerTrackInfo>): Int =
        DownloadQualityPreference.value.let { qualityLimits ->
            info.withIndex()
                .filter { it.value.isVideoTrack && it.value.width <= qualityLimits.maxWidth }
                .maxBy { it.value.width }
                ?.index
                ?: 0
        }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, repeated calls keep returning one PendingIntent
     * for the downloads screen.
     */
    override fun createDownloadingNotificationIntent(service: TalneMexMediaStorageService): PendingIntent =
        PendingIntent.getActivity(
            service,
            0,
            Intent(service, DownloadsScreenActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

    override suspend fun loadStreamAndStartContentLoading(id: String, item: DownloadItem) =
        withContext(Dispatchers.IO) {
            try {
                // Episodes and movies use their PlayableContent API type, and audio show parts use
                // AUDIOSHOW_PARTS_API_TYPE.
                val type = when (item) {
                    is DownloadItem.Episode -> PlayableContent.Type.EPISODE.apiType
                    is DownloadItem.Movie -> PlayableContent.Type.MOVIE.apiType
                    is DownloadItem.AudioShowPart -> AUDIOSHOW_PARTS_API_TYPE
                }
                val stream = Api().getStream(type, item.info.id, item.streamInfo.allowedDrm).await()
                val streamUrl = stream.url.orEmpty()
                val drmType = stream.drm?.type

                // Adds join_chunks=8 with the right separator, for example "a?x=1" becomes
                // "a?x=1&join_chunks=8" and "a" becomes "a?join_chunks=8".
                val preparedUrl = if (streamUrl.contains("?")) {
                    "$streamUrl&join_chunks=8"
                } else {
                    "$streamUrl?join_chunks=8"
                }

                // The stream info is saved before loading starts, so getStreamIfDownloaded can
                // later rebuild the stream from storage.
                storage.updateStreamInfo(id, drmType, stream.protocol.orEmpty())

                // The last argument is true for any DRM type other than "widevine", including no
                // DRM.
                startContentLoading(
                    id,
                    preparedUrl,
                    stream.latestVideoOffsetMillis,
                    drmType != "widevine"
                )
            } catch (e: Throwable) {
                // Any failure in the request, parsing or start-up is reported as
                // CONTENT_UNAVAILABLE.
                handleErrorAndStopDownloads(item.info.id, DownloadErrorType.CONTENT_UNAVAILABLE)
            }
        }

    override fun buildNotificationTitle(data: DownloadItem): String? {
        val res = TvApplication.instance.resources
        return when (data) {
            is DownloadItem.Movie -> data.name
            is DownloadItem.Episode -> "${data.seriesName} ${data.seasonNumberWithEpisode(res) ?: ""}"
            is DownloadItem.AudioShowPart -> "${data.showName} ${data.partNumber(res) ?: ""}"
        }
    }

    override fun showDownloadErrorIfPossible(type: DownloadErrorType, message: String?) {
        // An explicit message takes priority; otherwise a localized text is chosen from the error
        // type.
        OnDownloadError.onError(message ?: getMessageByErrorType(type))
    }

    private fun getMessageByErrorType(type: DownloadErrorType) =
        TvApplication.instance.resources.getString(
            when (type) {
                DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.content_unavailable
                DownloadErrorType.MEDIA_UNMOUNTED -> R.string.media_unmounted
                DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.not_enough_space
                DownloadErrorType.UNKNOWN -> R.string.error
            }
        )

    private const val AUDIOSHOW_PARTS_API_TYPE = "audioshow_parts"

    /**
     * Read from resources once, on first access, and cached after that.
     */
    val featureEnabled: Boolean by lazy {
        TvApplication.instance.resources.getBoolean(R.bool.menu_downloads_visibility)
    }
}
