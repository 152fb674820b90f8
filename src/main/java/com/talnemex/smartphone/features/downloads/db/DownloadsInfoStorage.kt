/*
 * Maps downloaded movies, series episodes and audioshow parts to and from rows of one shared
 * downloads table. The insert methods flatten each item into column pairs tagged with a numeric
 * TYPE. parseItem rebuilds the matching DownloadItem subclass from that tag, and the select
 * methods return items sorted by episode number and then title. DRM type, protocol and the
 * renew-failed flag are not written on insert but set later by the update methods, so fresh rows
 * read back with null stream values and renewFailed false.
 */
package com.talnemex.smartphone.features.downloads.db

import com.google.gson.Gson
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadsInfoStorageBase
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsItem
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.ShortEpisodeItem

object DownloadsInfoStorage : DownloadsInfoStorageBase<DownloadItem>(DownloadsDbOpenHelper, DownloadsTable.TABLE_NAME, DownloadsTable.columns) {
    /**
     * Shared by reads and writes so the preview Image JSON written on insert is parsed back with
     * the same mapping.
     */
    private val gson: Gson = Gson()

    /**
     * Builds one DownloadItem from a row's column values; an unknown TYPE throws, and the `as
     * String` casts on title and parent title throw when those columns are null, so rows must
     * carry what the insert methods below write.
     */
    override fun parseItem(columns: Map<String, Any?>, info: DownloadInfo): DownloadItem {
        val type = columns[DownloadsTable.TYPE]
        val imagesUrl = columns[DownloadsTable.IMAGES_JSON] as? String
        val images = imagesUrl?.let { gson.fromJson(imagesUrl, Image::class.java) }
        // Reverses the comma join done on insert, e.g. "a,b" becomes ["a", "b"]; a missing value
        // gives an empty list, while an empty stored string gives a one-element list holding "".
        val allowedDrms = (columns[DownloadsTable.ALLOWED_DRMS] as? String)?.split(",") ?: emptyList()
        val streamInfo = DownloadItem.StreamInfo(
                allowedDrm = allowedDrms,
                drmType = columns[DownloadsTable.DRM] as? String,
                protocol = columns[DownloadsTable.PROTOCOL] as? String
        )
        // The cast binds before the comparison, so only a Long equal to 1 counts as failed; null,
        // 0 or a non-Long value reads as false.
        val renewFailed = columns[DownloadsTable.RENEW_FAILED] as? Long == 1L

        return if (type == DownloadsTable.TYPE_MOVIE) {
            DownloadItem.Movie(
                    name = columns[DownloadsTable.TITLE] as String,
                    genre = columns[DownloadsTable.SUBTITLE] as? String,
                    preview = images,
                    info = info,
                    streamInfo = streamInfo,
                    renewFailed = renewFailed
            )
        } else if (type == DownloadsTable.TYPE_EPISODE) {
            DownloadItem.Episode(
                    name = columns[DownloadsTable.TITLE] as String,
                    preview = images,
                    seriesName = columns[DownloadsTable.PARENT_TITLE] as String,
                    seasonNumber = (columns[DownloadsTable.SEASON_NUMBER] as? Long)?.toInt(),
                    episodeNumber = (columns[DownloadsTable.EPISODE_NUMBER] as? Long)?.toInt(),
                    seriesId = columns[DownloadsTable.PARENT_ID] as? String,
                    info = info,
                    streamInfo = streamInfo,
                    renewFailed = renewFailed
            )
        } else if (type == DownloadsTable.TYPE_AUDIOSHOW_PART) {
            // Audioshow parts reuse the episode columns: the part number lives in EPISODE_NUMBER
            // and the show id and name in the parent columns; unlike an episode's series id,
            // showId is cast as required.
            DownloadItem.AudioShowPart(
                    name = columns[DownloadsTable.TITLE] as String,
                    preview = images,
                    showName = columns[DownloadsTable.PARENT_TITLE] as String,
                    partNumber = (columns[DownloadsTable.EPISODE_NUMBER] as? Long)?.toInt(),
                    showId = columns[DownloadsTable.PARENT_ID] as String,
                    info = info,
                    streamInfo = streamInfo,
                    renewFailed = renewFailed
            )
        } else {
            throw RuntimeException("Illegal db item type $type")
        }
    }

    suspend fun insertMovie(movie: MovieDetailsItem) {
        // The row key is the movie id; the preview goes in as JSON or null, and the subtitle is
        // null when the movie has no genres.
        insert(movie.id, listOf(
                DownloadsTable.ALLOWED_DRMS to movie.playableInfo.content.allowedDrms.joinToString(","),
                DownloadsTable.IMAGES_JSON to movie.info.preview?.let { gson.toJson(it) },
                DownloadsTable.TITLE to movie.info.name,
                DownloadsTable.SUBTITLE to movie.info.genres.firstOrNull(),
                DownloadsTable.TYPE to DownloadsTable.TYPE_MOVIE
        ))
    }

    suspend fun insertEpisode(episode: ShortEpisodeItem) {
        insert(episode.id, listOf(
                DownloadsTable.ALLOWED_DRMS to episode.allowedDrm.joinToString(","),
                DownloadsTable.IMAGES_JSON to episode.preview?.let { gson.toJson(it) },
                DownloadsTable.TITLE to episode.name,
                DownloadsTable.EPISODE_NUMBER to episode.episodeNumber,
                DownloadsTable.SEASON_NUMBER to episode.seasonNumber,
                DownloadsTable.PARENT_ID to episode.seriesId,
                DownloadsTable.PARENT_TITLE to episode.seriesName,
                DownloadsTable.TYPE to DownloadsTable.TYPE_EPISODE
        ))
    }

    suspend fun insertAudioShowPart(part: AudioshowDetailsItem.Part) {
        insert(part.id, listOf(
                DownloadsTable.ALLOWED_DRMS to part.playableInfo.content.allowedDrms.joinToString(","),
                DownloadsTable.IMAGES_JSON to part.cover?.let { gson.toJson(it) },
                DownloadsTable.TITLE to part.partName,
                DownloadsTable.EPISODE_NUMBER to part.partNumber,
                DownloadsTable.PARENT_ID to part.showId,
                DownloadsTable.PARENT_TITLE to part.showName,
                DownloadsTable.TYPE to DownloadsTable.TYPE_AUDIOSHOW_PART
        ))
    }

    suspend fun selectAll(): List<DownloadItem> {
        // Rows of every type come back together, sorted by episode number and then by title.
        return select {
            orderBy(DownloadsTable.EPISODE_NUMBER)
            orderBy(DownloadsTable.TITLE)
        }
    }

    /**
     * PARENT_ID is shared with audioshow parts, so the filterIsInstance after the query drops any
     * part whose show id equals seriesId.
     */
    suspend fun selectEpisodes(seriesId: String): List<DownloadItem.Episode> {
        return select {
            whereSimple("${DownloadsTable.PARENT_ID} = ?", seriesId)
            orderBy(DownloadsTable.EPISODE_NUMBER)
            orderBy(DownloadsTable.TITLE)
        }.filterIsInstance<DownloadItem.Episode>()
    }

    suspend fun selectAudioshowParts(showId: String): List<DownloadItem.AudioShowPart> {
        return select {
            whereSimple("${DownloadsTable.PARENT_ID} = ?", showId)
            orderBy(DownloadsTable.EPISODE_NUMBER)
            orderBy(DownloadsTable.TITLE)
        }.filterIsInstance<DownloadItem.AudioShowPart>()
    }

    /**
     * Issues one update per id in list order, storing 1 or 0, which parseItem reads back as the
     * renewFailed flag; an empty list writes nothing.
     */
    suspend fun updateRenewFailedFlag(ids: List<String>, failed: Boolean) = ids.forEach { id ->
        update(id, listOf(
                DownloadsTable.RENEW_FAILED to (if (failed) 1 else 0)
        ))
    }

    /**
     * Fills the DRM and PROTOCOL columns that the insert methods leave unset; drmType may be null.
     */
    suspend fun updateStreamInfo(id: String, drmType: String?, protocol: String) {
        update(id, listOf(DownloadsTable.DRM to drmType, DownloadsTable.PROTOCOL to protocol))
    }
}
