/*
 * Keeps download records in one SQLite table through Anko's managed helper; each public call
 * switches to the IO dispatcher and opens the database inside use. Full rows are read by a
 * map-based row parser that first builds the shared DownloadInfo from the base columns, then
 * passes it with the raw columns to the subclass's parseItem to produce TItem. Info-only queries
 * select just DownloadsTableBase.baseColumnsList and stop at DownloadInfo. Writes are keyed by
 * item_id: insert puts state code 1 ahead of the caller's columns, and updateInfo sends only the
 * fields that were given.
 */
package com.talnemex.offline

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.SelectQueryBuilder
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

/**
 * tableColumns must include item_id and state, because parseInfo casts both without a null check
 * and would throw if either were missing.
 */
abstract class DownloadsInfoStorageBase<TItem>(
    private val dbOpenHelper: ManagedSQLiteOpenHelper,
    private val tableName: String,
    private val tableColumns: List<String>
) {
    /**
     * Sums size per path over rows whose size is known, then converts to bytes with decimal
     * megabytes; for example, rows of 100 and 250 MB at one path give 350 * 1000000 = 350000000.
     */
    suspend fun getOccupiedBytesByPath(): Map<String, Long> = withContext(Dispatchers.IO) {
        dbOpenHelper.use {
            select(tableName, "path", "SUM(size)")
                .whereSimple("size IS NOT NULL")
                .groupBy("path")
                .exec { cursor ->
                    // sizes are stored in megabytes
                    cursor.parseList(rowParser { path: String, sizesMb: Long ->
                        path to sizesMb * 1000000L
                    })
                }
                .toMap()
        }
    }

    /**
     * Builds the common DownloadInfo first so that subclasses only read their own extra columns in
     * parseItem.
     */
    private val parser = object : MapRowParser<TItem> {
        override fun parseRow(columns: Map<String, Any?>): TItem {
            val info = parseInfo(columns)
            return parseItem(columns, info)
        }
    }

    private val infoParser = object : MapRowParser<DownloadInfo> {
        override fun parseRow(columns: Map<String, Any?>): DownloadInfo = parseInfo(columns)
    }

    /**
     * The builder lambda is applied before exec, so callers can add where, order or limit clauses;
     * the default empty lambda returns every row.
     */
    protected suspend fun select(applyToSelection: SelectQueryBuilder.() -> Unit = {}): List<TItem> =
        withContext(Dispatchers.IO) {
            dbOpenHelper.use {
                select(
                    tableName,
                    *tableColumns.toTypedArray()
                )
                    .apply { applyToSelection() }
                    .exec { parseList(parser) }
            }
        }

    /**
     * Returns null when no row matches; limit(1) means that if several rows share the item_id,
     * only one of them comes back.
     */
    suspend fun selectById(id: String): TItem? = withContext(Dispatchers.IO) {
        dbOpenHelper.use {
            select(
                tableName,
                *tableColumns.toTypedArray()
            )
                .whereSimple("item_id = ?", id)
                .limit(1)
                .exec { parseOpt(parser) }
        }
    }

    suspend fun selectInfoById(id: String): DownloadInfo? = withContext(Dispatchers.IO) {
        dbOpenHelper.use {
            select(
                tableName,
                *DownloadsTableBase.baseColumnsList.toTypedArray()
            )
                .whereSimple("item_id = ?", id)
                .limit(1)
                .exec { parseOpt(infoParser) }
        }
    }

    /**
     * Picks the row with the lowest id whose state code is 2 or 1, adding -1 when
     * includeUnknownErrors is true, which gives the clause "state IN (2, 1, -1)". Code 0, though
     * parsed as WAITING, is not in either list.
     */
    suspend fun getNextFromQueue(includeUnknownErrors: Boolean): DownloadInfo? = withContext(Dispatchers.IO) {
        val validStates =
            (if (includeUnknownErrors) resumeableStatesIncludeError else resumeableStates)
                .joinToString(", ")
        dbOpenHelper.use {
            select(
                tableName,
                *DownloadsTableBase.baseColumnsList.toTypedArray()
            )
                .limit(1)
                .whereSimple("state IN ($validStates)")
                .orderBy("id")
                .exec { parseOpt(infoParser) }
        }
    }

    /**
     * Removes every row with this item_id; the trailing Unit keeps the delete count out of the
     * result.
     */
    suspend fun delete(id: String) = withContext(Dispatchers.IO) {
        dbOpenHelper.use {
            delete(tableName, "item_id = ?", arrayOf(id))
            Unit
        }
    }

    /**
     * Null arguments are filtered out, so null means leave the column unchanged, and a column
     * cannot be cleared to null through this method. Dates are stored as epoch milliseconds.
     */
    suspend fun updateInfo(
        id: String,
        state: Int? = null,
        storagePath: String? = null,
        sizeMb: Int? = null,
        downloadProgress: Int? = null,
        expiresAt: Date? = null,
        streamExpiresAt: Date? = null,
        watchedMs: Int? = null,
        videoWidth: Int? = null
    ) {
        update(
            id,
            listOf(
                "path" to storagePath,
                "expiresAt" to expiresAt?.time,
                "streamExpiresAt" to streamExpiresAt?.time,
                "size" to sizeMb,
                "state" to state,
                "download_progress" to downloadProgress,
                "watched_ms" to watchedMs,
                "video_width" to videoWidth
            )
                .filter { it.second != null }
        )
    }

    protected suspend fun update(
        id: String,
        fields: List<Pair<String, Any?>>
    ) {
        withContext(Dispatchers.IO) {
            dbOpenHelper.use {
                update(tableName, *fields.toTypedArray())
                    .whereSimple("item_id = ?", id)
                    .exec()
            }
        }
    }

    /**
     * Caller columns follow item_id and state, so a new record starts with state code 1, which
     * parseInfo reads as WAITING.
     */
    protected suspend fun insert(id: String, columns: List<Pair<String, Any?>>) {
        withContext(Dispatchers.IO) {
            dbOpenHelper.use {
                insert(
                    tableName,
                    *(listOf(
                        "item_id" to id,
                        "state" to 1
                    ) + columns).toTypedArray()
                )
            }
        }
    }

    /**
     * Maps state codes, for example: 4 gives COMPLETED; -5 gives ERROR with NOT_ENOUGH_SPACE; -2,
     * or any code above 4, gives ERROR with a null error type.
     */
    private fun parseInfo(columns: Map<String, Any?>): DownloadInfo {
        val itemId = columns["item_id"] as String
        val intState = (columns["state"] as Long).toInt()
        // non-negative codes are progress states, negative codes are errors
        val state = when (intState) {
            0, 1 -> DownloadInfo.State.WAITING
            2 -> DownloadInfo.State.IN_PROGRESS
            3 -> DownloadInfo.State.PAUSED
            4 -> DownloadInfo.State.COMPLETED
            else -> DownloadInfo.State.ERROR
        }
        val error = when (intState) {
            -1 -> DownloadErrorType.UNKNOWN
            -3 -> DownloadErrorType.MEDIA_UNMOUNTED
            -5 -> DownloadErrorType.NOT_ENOUGH_SPACE
            -7 -> DownloadErrorType.CONTENT_UNAVAILABLE
            else -> null
        }
        val storagePath = columns["path"] as? String
        // Missing progress, watched time and width default to 0, whereas a missing path, size or
        // date stays null.
        val downloadProgress = (columns["download_progress"] as? Long)?.toInt() ?: 0
        val sizeMb = (columns["size"] as? Long)?.let { DownloadSize.fromMb(it) }
        val expiresAt = (columns["expiresAt"] as? Long)?.let { Date(it) }
        val streamExpiresAt = (columns["streamExpiresAt"] as? Long)?.let { Date(it) }
        val watchedMs = (columns["watched_ms"] as? Long)?.toInt() ?: 0
        val videoWidth = (columns["video_width"] as? Long)?.toInt() ?: 0
        return DownloadInfo(
            itemId,
            state,
            error,
            storagePath,
            sizeMb,
            videoWidth,
            downloadProgress,
            expiresAt,
            streamExpiresAt,
            watchedMs
        )
    }

    /**
     * Receives the already parsed DownloadInfo together with every selected column, so subclasses
     * can read the extra columns they listed in tableColumns.
     */
    protected abstract fun parseItem(columns: Map<String, Any?>, info: DownloadInfo): TItem

    companion object {
        /**
         * The order of these codes only shapes the IN clause; which row comes first is decided by
         * ordering on id.
         */
        private val resumeableStates = listOf(2, 1)
        private val resumeableStatesIncludeError =
            resumeableStates + listOf(-1)
    }
}
