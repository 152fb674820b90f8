/*
 * Column names and Anko SQL type definitions shared by downloads tables.
 */
package com.talnemex.offline

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT

object DownloadsTableBase {
    const val ROW_ID = "id"
    const val ITEM_ID = "item_id"
    const val STATE = "state"
    const val PATH = "path"
    const val DOWNLOAD_PROGRESS = "download_progress"
    const val SIZE = "size"
    const val EXPIRES_AT = "expiresAt"
    const val STREAM_EXPIRES_AT = "streamExpiresAt"
    const val WATCHED_MS = "watched_ms"
    const val VIDEO_WIDTH = "video_width"

    /**
     * Holds every column except ROW_ID, which the database assigns itself, in the same order as
     * baseColumnsInitialization after its first entry.
     */
    val baseColumnsList: List<String> =
            listOf(ITEM_ID, STATE, PATH, DOWNLOAD_PROGRESS, SIZE, EXPIRES_AT, STREAM_EXPIRES_AT,
                    WATCHED_MS, VIDEO_WIDTH)
    /**
     * Column definitions for table creation. ROW_ID is an autoincrementing integer primary key,
     * item id and path are TEXT, and state, progress, size, both expiry times, watched time and
     * width are INTEGER.
     */
    val baseColumnsInitialization: List<Pair<String, SqlType>> = listOf(ROW_ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            ITEM_ID to TEXT,
            STATE to INTEGER,
            PATH to TEXT,
            DOWNLOAD_PROGRESS to INTEGER,
            SIZE to INTEGER,
            EXPIRES_AT to INTEGER,
            STREAM_EXPIRES_AT to INTEGER,
            WATCHED_MS to INTEGER,
            VIDEO_WIDTH to INTEGER
    )
}
