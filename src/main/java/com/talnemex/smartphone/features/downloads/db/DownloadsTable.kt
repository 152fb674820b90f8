/*
 * Names the columns and type tags of the downloads table and lists the columns twice, once paired
 * with SQL types and once as plain names, each appended to the base download columns.
 */
package com.talnemex.smartphone.features.downloads.db

import com.talnemex.offline.DownloadsTableBase
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.TEXT

object DownloadsTable {
    const val TABLE_NAME = "Downloads"
    const val TITLE = "title"
    const val SUBTITLE = "subtitle"
    /**
     * Despite its stored name, this column also holds the show id of audioshow parts.
     */
    const val PARENT_ID = "seriesId"
    const val PARENT_TITLE = "seriesTitle"
    const val SEASON_NUMBER = "seasonNumber"
    const val EPISODE_NUMBER = "episodeNumber"
    const val IMAGES_JSON = "imagesJson"
    const val TYPE = "type"
    /**
     * Tags stored in TYPE and matched by DownloadsInfoStorage.parseItem; any other value there
     * makes parsing throw.
     */
    const val TYPE_MOVIE = 2L
    const val TYPE_EPISODE = 1L
    const val TYPE_AUDIOSHOW_PART = 3L
    const val ALLOWED_DRMS = "allowed_drms"
    const val DRM = "drm"
    const val PROTOCOL = "protocol"

    /**
     * Flag set when renewing the download info failed.
     */
    const val RENEW_FAILED = "renew_failed"

    val columnsInitialization: List<Pair<String, SqlType>> =
        DownloadsTableBase.baseColumnsInitialization +
                listOf(TITLE to TEXT,
                        SUBTITLE to TEXT,
                        IMAGES_JSON to TEXT,
                        PARENT_ID to TEXT,
                        PARENT_TITLE to TEXT,
                        SEASON_NUMBER to INTEGER,
                        EPISODE_NUMBER to INTEGER,
                        TYPE to INTEGER,
                        ALLOWED_DRMS to TEXT,
                        DRM to TEXT,
                        PROTOCOL to TEXT,
                        RENEW_FAILED to INTEGER)

    /**
     * Holds the same twelve names as columnsInitialization, in a different order and without
     * types.
     */
    val columns: List<String> = DownloadsTableBase.baseColumnsList + listOf(TITLE,
            SUBTITLE,
            PARENT_ID,
            PARENT_TITLE,
            SEASON_NUMBER,
            EPISODE_NUMBER,
            IMAGES_JSON,
            TYPE,
            ALLOWED_DRMS,
            DRM,
            PROTOCOL,
            RENEW_FAILED)
}
