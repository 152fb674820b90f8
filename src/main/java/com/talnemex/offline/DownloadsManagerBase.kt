/*
 * Runs one download at a time through a bound media storage service and records each item's state,
 * size, path, progress and expiry in the storage returned by getStorage(). Building the manager
 * binds the service and starts watching connectivity. Once the service connects,
 * resumeNextDownload takes the next item from the queue, and the serviceOn… methods then handle
 * preparation (choosing a track and storage), progress, completion and errors. The mutable fields
 * loadingItem, service and isValidConnection are shared across these paths. Subclasses supply the
 * storage, stream loading, track preference, notification content and error display.
 */
package com.talnemex.offline

import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.libcommonutils.managers.StorageMountManager
import com.talnemex.tv.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.offline.utils.StorageUtils
import com.talnemex.tools.preferences.BooleanPreference
import com.talnemex.utils.Log
import com.talnemex.utils.LogTv
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable

abstract class DownloadsManagerBase<TItem : Any>(
    application: Application,
    private val wiFiOnlyPreference: BooleanPreference
) {
    /**
     * Installed in every coroutine started by launchIo, so uncaught exceptions from those
     * background tasks are logged here.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogTv.e(this, throwable)
    }

    private val downloadListener = DownloadsManagerBaseDownloadListener(this)
    /**
     * The item the service is downloading now; null means nothing is active, which is the
     * condition resumeNextDownloadIfNeeded checks. Progress and path changes replace it with
     * copies.
     */
    private var loadingItem: LoadingItem? = null
    /**
     * Counts provisioning errors in a row; serviceOnPrepared resets it, and so does reaching the
     * limit.
     */
    private var deviceProvisionErrorsCount = 0
    private val serviceConnection = TalneMexMediaStorageServiceConnection()
    /**
     * resumeNextDownload does nothing while this is false.
     */
    internal var isValidConnection = false
    /**
     * Stays null until the binding delivers the service, so calls made through ?. do nothing until
     * then.
     */
    internal var service: TalneMexMediaStorageService? = null

    init {
        val intent = Intent(application, TalneMexMediaStorageService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the connection callback later stores it
        // and starts the first queued download.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

        // Seeds the flag so a download can start before the observable's first emission.
        isValidConnection = isValidConnectionStatus(ConnectionManager.status)
        ConnectionManager.observeConnection()
            .map {
                val isValid = isValidConnectionStatus(it)
                LogTv.i(this, "onConnectionStatusChanged, status =", it, "isValid =", isValid)
                isValid
            }
            .switchMap { isValid ->
                if (isValid) {
                    // A restored connection is reported only after 5000 ms. Because switchMap
                    // drops the pending delayed value when a new status arrives, losing the
                    // connection within that window cancels the resume.
                    Observable.just(true).delay(ON_CONNECTION_RESTORED_DOWNLOAD_DELAY, TimeUnit.MILLISECONDS)
                } else {
                    Observable.just(false)
                }
            }
            .subscribeBy { isValid ->
                isValidConnection = isValid
                // Resumes only when nothing is active, so a running download is not restarted.
                if (isValid) {
                    launchIo { resumeNextDownloadIfNeeded() }
                } else {
                    // Only resets the service and clears loadingItem; the item's state in storage
                    // is left as it was.
                    stopAllDownloads()
                }
            }
    }

    protected abstract fun getStorage(): DownloadsInfoStorageBase<TItem>

    protected abstract suspend fun loadStreamAndStartContentLoading(id: String, item: TItem)

    protected abstract fun createDownloadingNotificationIntent(service: TalneMexMediaStorageService): PendingIntent

    protected abstract fun getPreferredTrackIndex(info: Array<PlayerTrackInfo>): Int

    protected open fun onDownloadsChanged() {}

    protected abstract fun showDownloadErrorIfPossible(type: DownloadErrorType, message: String?)

    protected abstract fun buildNotificationTitle(data: TItem): String?

    suspend fun getStorageInfos(): List<StorageInfo> =
        StorageUtils.getStoragesInfos(getStorage().getOccupiedBytesByPath())

    suspend fun getDownload(id: String) = getStorage().selectById(id)

    suspend fun getDownloadInfo(id: String) = getStorage().selectInfoById(id)

    /**
     * The active item is stopped before deletion so the service stops working on it, and a new
     * download is resumed only in that case, because otherwise the active one keeps running.
     */
    suspend fun deleteDownloads(ids: List<String>) = withContext(Dispatchers.IO) {
        val stopDownload = ids.any { it == loadingItem?.id }
        if (stopDownload) {
            stopAllDownloads()
        }
        ids.forEach {
            service?.removeDownload(it)
            getStorage().delete(it)
        }
        onDownloadsChanged()
        if (stopDownload) {
            resumeNextDownloadIfNeeded()
        }
    }

    /**
     * Unlike deleteDownloads, this always calls resumeNextDownloadIfNeeded, which starts something
     * only if no item is active.
     */
    suspend fun deleteDownload(id: String) = withContext(Dispatchers.IO) {
        if (loadingItem?.id == id) {
            stopAllDownloads()
        }
        service?.removeDownload(id)
        getStorage().delete(id)
        onDownloadsChanged()
        resumeNextDownloadIfNeeded()
    }

    suspend fun resumeDownload(id: String) = resumeDownloads(listOf(id))

    suspend fun pauseDownload(id: String) = pauseDownloads(listOf(id))

    suspend fun resumeDownloads(ids: List<String>) = withContext(Dispatchers.IO) {
        ids.forEach { updateInfo(id = it, state = 1) }
        resumeNextDownloadIfNeeded()
    }

    /**
     * Does nothing for an empty list or while the service is unbound. If the active item is among
     * the ids, resumeNextDownload stops it and picks the next item from the queue.
     */
    suspend fun pauseDownloads(ids: List<String>) {
        if (ids.isNotEmpty() && service != null) {
            withContext(Dispatchers.IO) {
                ids.forEach { updateInfo(id = it, state = 3) }
                loadingItem?.id?.let { loadingId ->
                    if (loadingId in ids) {
                        resumeNextDownload()
                    }
                }
            }
        }
    }

    fun createPlayerEventsListener(contentId: String): IMediaPlayerEventsListener =
        LocalWatchProgressUpdater(this, contentId)

    /**
     * Runs in the background through launchIo so callers are not suspended.
     */
    internal fun handleWatchCompleted(id: String, watchProgressMs: Int) {
        launchIo {
            updateInfo(id = id, watchedMs = watchProgressMs)
        }
    }


    private fun isWiFiOnly(): Boolean = wiFiOnlyPreference.value

    internal suspend fun serviceOnProgress(percent: Int) {
        // Progress is ignored when nothing is loading; otherwise it is stored and cached in
        // loadingItem on every call.
        val item = loadingItem ?: return
        updateInfo(id = item.id, downloadProgress = percent)
        loadingItem = item.copy(percentDownload = percent)

        val isContentLoadingCompleted = percent == 100
        if (isContentLoadingCompleted) {
            // The player's expiry is used only for items flagged with an expiration date. If there
            // is none, the item expires 30 days from now and streamExpiresAt stays null.
            val expiresAt =
                if (item.hasExpirationDate) getExpirationDateFromPlayer(item.id) else null
            updateInfo(
                id = item.id,
                state = 4,
                downloadProgress = percent,
                expiresAt = expiresAt
                    ?: Date(System.currentTimeMillis() + renewableExpirationIntervalMs),
                streamExpiresAt = expiresAt
            )
            // Clears the finished item and moves straight on to the next queued one.
            loadingItem = null
            resumeNextDownload()
        } else {
            // Free space is checked only past 5 percent; with no bytes left the item is marked
            // NOT_ENOUGH_SPACE and the notification is not updated.
            if (percent > 5) {
                if (checkIfNoMemoryLeft()) {
                    handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
                    return
                }
            }
            // Example: with sizeInMb 800 at 40 percent, the notification shows 320 of 800. Integer
            // division truncates.
            service?.updateNotification(
                item.sizeInMb * percent / 100,
                item.sizeInMb
            )
        }
    }

    internal suspend fun serviceOnError(what: Int) {
        // Errors are ignored when nothing is loading.
        val contentId = loadingItem?.id ?: return
        // -2001 is a device provisioning error; it stops downloads only after repeating MAX_DEVICE_PROVISION_ERRORS times
        val isProvisionError = what == -2001
        if (isProvisionError) {
            deviceProvisionErrorsCount++
        }
        // Any other error stops the download at once, while a provisioning error stops it only on
        // the tenth count. If the download was not stopped, loadingItem is still set and the
        // following resume call does nothing.
        if (!isProvisionError || deviceProvisionErrorsCount == MAX_DEVICE_PROVISION_ERRORS) {
            handleErrorAndStopDownloads(contentId)
            deviceProvisionErrorsCount = 0
        }
        resumeNextDownloadIfNeeded()
    }

    internal suspend fun serviceOnPrepared() {
        // A successful prepare ends any run of provisioning errors.
        deviceProvisionErrorsCount = 0
        val item = loadingItem ?: return
        val tracks = service?.tracks ?: emptyArray()
        // A blank path means no storage has been chosen for this item yet, so it is treated as a
        // new download.
        val isNewDownload = item.path.isNullOrBlank()
        if (tracks.isNotEmpty()) {
            if (isNewDownload) {
                onPreparedToStartNewDownload(item, tracks)
            } else {
                onPreparedToContinueDownload(item, tracks)
            }
        } else {
            // With no tracks to choose from, the item is marked UNKNOWN and the next queued one
            // starts.
            handleErrorAndStopDownloads(item.id)
            resumeNextDownload()
        }
    }

    private suspend fun onPreparedToContinueDownload(
        item: DownloadsManagerBase.LoadingItem,
        tracks: Array<PlayerTrackInfo>
    ) {
        val storages = StorageMountManager.getInstance().storages
        // A negative index means the item's saved storage path is no longer among the mounted
        // storages.
        val currentWritableMediaStorageIndex = storages.indexOf(item.path)

        if (currentWritableMediaStorageIndex < 0) {
            handleStorageError(DownloadErrorType.MEDIA_UNMOUNTED)
        } else {
            val percentsAlreadyDownloaded = item.percentDownload
            val downloadedMb = item.sizeInMb
            // Tries first for a track matching the recorded size exactly, then for the closest of
            // any size. Example: recorded 700 with tracks 500, 690 and 1200 gives -1 on the exact
            // pass and index 1 (off by 10) on the second.
            val exactTrackIndex = findTrackIndexWithSize(downloadedMb, tracks, 0)
            val targetTrackIndex = exactTrackIndex.let {
                if (it >= 0) {
                    it
                } else {
                    findTrackIndexWithSize(downloadedMb, tracks, Int.MAX_VALUE)
                }
            }

            // Keeping the same track keeps the current storage. Otherwise a storage is sought with
            // room for the new track minus what is already downloaded. Example: new track 1000 MB,
            // recorded 800 MB at 50 percent, needs 1000 − 400 = 600 MiB.
            val targetWritableMediaStorageIndex = if (exactTrackIndex == targetTrackIndex) {
                currentWritableMediaStorageIndex
            } else {
                getSufficientStorageIndex(
                    storages = storages,
                    preferredStorage = currentWritableMediaStorageIndex,
                    trackSizeBytes = tracks[targetTrackIndex].size * 1024L * 1024L -
                            downloadedMb * 1024L * 1024L * percentsAlreadyDownloaded / 100
                )
            }

            // Checks the remaining bytes of the recorded size against the current storage.
            if (hasEnoughSpaceToDownload(
                    item.sizeInMb,
                    item.percentDownload,
                    storages,
                    currentWritableMediaStorageIndex
                )
            ) {
                startPreparedServiceDownload(
                    tracks = tracks,
                    storages = storages,
                    loadingItem = item,
                    targetWritableMediaStorageIndex = targetWritableMediaStorageIndex,
                    targetTrackIndex = targetTrackIndex
                )
            } else {
                handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
            }
        }
    }

    /**
     * True only when the given storage itself has room for the part not yet downloaded; falling
     * back to another storage counts as false. Example: 800 MB at 25 percent needs 600 MiB.
     */
    private fun hasEnoughSpaceToDownload(
        sizeInMb: Int,
        alreadyDownloadedPercent: Int,
        storages: List<String>,
        writableMediaStorageIndex: Int
    ): Boolean {
        val sufficientStorageIndex = getSufficientStorageIndex(
            storages,
            writableMediaStorageIndex,
            sizeInMb * 1024L * 1024L * (100 - alreadyDownloadedPercent) / 100
        )
        return sufficientStorageIndex == writableMediaStorageIndex
    }

    private suspend fun onPreparedToStartNewDownload(
        item: DownloadsManagerBase.LoadingItem,
        tracks: Array<PlayerTrackInfo>
    ) {
        val storages = StorageMountManager.getInstance().storages
        // The last mounted storage is preferred for new downloads; if none has room for the whole
        // track the index is -1, which startPreparedServiceDownload reports as NOT_ENOUGH_SPACE.
        val defaultWritableMediaStorageIndex = storages.size - 1
        val preferredTrackIndex = getPreferredTrackIndex(tracks)
        val sufficientStorageIndex = getSufficientStorageIndex(
            storages,
            defaultWritableMediaStorageIndex,
            tracks[preferredTrackIndex].size.toLong() * 1024L * 1024L
        )
        startPreparedServiceDownload(
            tracks = tracks,
            storages = storages,
            loadingItem = item,
            targetWritableMediaStorageIndex = sufficientStorageIndex,
            targetTrackIndex = preferredTrackIndex
        )
    }

    private suspend fun startPreparedServiceDownload(
        tracks: Array<PlayerTrackInfo>,
        storages: List<String>,
        loadingItem: LoadingItem,
        targetWritableMediaStorageIndex: Int,
        targetTrackIndex: Int
    ) {
        // Both indices are validated before any array access. A negative storage index is reported
        // as lack of space and a negative track index as UNKNOWN.
        if (targetWritableMediaStorageIndex < 0) {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
            return
        }
        if (targetTrackIndex < 0) {
            handleStorageError(DownloadErrorType.UNKNOWN)
            return
        }
        val downloadSize = tracks[targetTrackIndex].size
        val bitrate = tracks[targetTrackIndex].bitrate
        val videoWidth = tracks[targetTrackIndex].width
        // The service receives the storage index and the track bitrate, not a path.
        service?.startDownload(targetWritableMediaStorageIndex, bitrate)
        // Storing the path makes a later prepare of this item take the continue branch.
        this.loadingItem = loadingItem.copy(
            path = storages[targetWritableMediaStorageIndex],
            sizeInMb = downloadSize
        )
        updateInfo(
            loadingItem.id,
            storagePath = storages[targetWritableMediaStorageIndex],
            sizeMb = downloadSize,
            videoWidth = videoWidth
        )
    }

    private suspend fun handleStorageError(type: DownloadErrorType) {
        // Zeroes the cached size before marking the error; does nothing when no item is loading.
        loadingItem = loadingItem?.copy(sizeInMb = 0)
        loadingItem?.let {
            handleErrorAndStopDownloads(it.id, type)
        }
    }

    /**
     * Returns -1 for an empty list or when no storage fits. Otherwise it returns the preferred
     * index if that storage has room, else the first one that does. Example: available bytes [2
     * GiB, 500 MiB] with preferred 1 and 800 MiB needed gives 0.
     */
    private fun getSufficientStorageIndex(
        storages: List<String>,
        preferredStorage: Int,
        trackSizeBytes: Long
    ): Int {
        return if (storages.isEmpty()) {
            -1
        } else {
            val availableStorages = storages.map { StorageUtils.getStorageAvailableBytes(it) }
            if (preferredStorage < availableStorages.size && availableStorages[preferredStorage] >= trackSizeBytes) {
                preferredStorage
            } else {
                availableStorages.indexOfFirst { it >= trackSizeBytes }
            }
        }
    }


    /**
     * Picks the track with the smallest absolute size difference within deviationMb. The strict <
     * keeps the first of tied tracks, and the result is -1 when none qualifies.
     */
    private fun findTrackIndexWithSize(
        sizeTargetMb: Int,
        tracks: Array<PlayerTrackInfo>,
        deviationMb: Int
    ): Int {
        var index = -1
        var deviation = Int.MAX_VALUE

        tracks.forEachIndexed { i, trackInfo ->
            val currentDeviation = abs(sizeTargetMb - trackInfo.size)
            if (currentDeviation < deviation && currentDeviation <= deviationMb) {
                index = i
                deviation = currentDeviation
            }
        }
        return index
    }


    /**
     * Returns false when nothing is loading or no path is known. It falls back to the stored path
     * and caches it in loadingItem, and returns true only when exactly zero bytes are available.
     */
    private suspend fun checkIfNoMemoryLeft(): Boolean {
        val loadingItem = loadingItem ?: return false
        var downloadPath = loadingItem.path
        if (downloadPath.isNullOrBlank()) {
            downloadPath = getDownloadInfo(loadingItem.id)?.path
        }
        return if (downloadPath.isNullOrBlank()) {
            false
        } else {
            this.loadingItem = loadingItem.copy(path = downloadPath)
            StorageUtils.getStorageAvailableBytes(downloadPath) == 0L
        }
    }


    /**
     * CONNECTED_WIFI is always valid; any other status except DISCONNECTED is valid only while the
     * Wi‑Fi-only preference is off, which is read on each evaluation.
     */
    private fun isValidConnectionStatus(status: ConnectionStatus) =
        status != ConnectionStatus.DISCONNECTED &&
                (status == ConnectionStatus.CONNECTED_WIFI || !isWiFiOnly())

    private fun release() {
        service?.release()
    }

    /**
     * Only starts a download when none is active, so it never interrupts a running one.
     */
    internal suspend fun resumeNextDownloadIfNeeded(includeUnknownErrors: Boolean = false) {
        LogTv.d(this, "resumeNextDownloadIfNeeded", "mylog")
        if (loadingItem == null) {
            LogTv.d(this, "call resumeNextDownload", "mylog")
            resumeNextDownload(includeUnknownErrors)
        }
    }

    private suspend fun resumeNextDownload(includeUnknownErrors: Boolean = false) {
        // Always resets the current download first, so leaving early for an unbound service or an
        // invalid connection leaves nothing active.
        stopAllDownloads()
        val downloadService = service ?: return

        if (!isValidConnection) {
            LogTv.d(this, "connection not valid", "mylog")
            return
        }

        val nextDownload = getStorage().getNextFromQueue(includeUnknownErrors)
        val data = nextDownload?.let { getStorage().selectById(it.id) }

        LogTv.d(this, "info=", nextDownload, "item=", data, "mylog")
        if (nextDownload == null || data == null) {
            // An empty queue, or an id with no stored data, releases the service instead of
            // starting anything.
            release()
        } else {
            LogTv.d(this, "resumeNextDownload 1", "mylog")
            downloadService.setDownloadListener(downloadListener)
            val id = nextDownload.id

            // The size comes from the stored info and is 0 when unknown; a null path leads
            // serviceOnPrepared to treat the item as new.
            loadingItem = LoadingItem(
                id = id,
                path = nextDownload.path,
                sizeInMb = nextDownload.size?.mb?.toInt() ?: 0,
                percentDownload = nextDownload.percentsDownloaded
            )
            updateInfo(id = nextDownload.id, state = 2)
            // The notification is set up and shown before the stream is loaded.
            downloadService.setNotificationTitle(buildNotificationTitle(data), null)
            downloadService.setNotificationIntent(createDownloadingNotificationIntent(downloadService))
            downloadService.showNotification()
            LogTv.d(this, "resumeNextDownload 2", "mylog", "loadingItem =", loadingItem)
            if (loadingItem != null) {
                loadStreamAndStartContentLoading(id, data)
            }
        }
    }

    /**
     * Leaves storage untouched; callers decide what state to record.
     */
    internal fun stopAllDownloads() {
        service?.resetDownload()
        loadingItem = null
    }

    /**
     * Records the error state first, then shows the error, then stops the service and clears
     * loadingItem.
     */
    protected suspend fun handleErrorAndStopDownloads(
        id: String,
        type: DownloadErrorType = DownloadErrorType.UNKNOWN,
        message: String? = null
    ) {
        // negative states mark the error kind in the storage
        val state = when (type) {
            DownloadErrorType.CONTENT_UNAVAILABLE -> -7
            DownloadErrorType.MEDIA_UNMOUNTED -> -3
            DownloadErrorType.NOT_ENOUGH_SPACE -> -5
            DownloadErrorType.UNKNOWN -> -1
        }
        updateInfo(id, state = state)
        showDownloadErrorIfPossible(type, message)
        stopAllDownloads()
    }

    /**
     * Every call notifies onDownloadsChanged, so bulk operations notify once per item.
     */
    @Suppress("LongParameterList")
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
        getStorage().updateInfo(
            id,
            state,
            storagePath,
            sizeMb,
            downloadProgress,
            expiresAt,
            streamExpiresAt,
            watchedMs,
            videoWidth
        )
        onDownloadsChanged()
    }

    /**
     * Treats the first storage track's mExpirationDate as seconds from now; returns null when the
     * service or track is missing.
     */
    private suspend fun getExpirationDateFromPlayer(contentId: String) = withContext(Dispatchers.IO) {
        service?.getStorageTrackById(contentId)?.firstOrNull()?.let {
            Date(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(it.mExpirationDate.toLong()))
        }
    }

    @Suppress("NestedBlockDepth")
    suspend fun startContentLoading(
        id: String,
        url: String,
        watchedMs: Int,
        hasExpirationDate: Boolean
    ) {
        // Keeps the expiration flag on the active item for use at completion; does nothing if none
        // is loading.
        loadingItem = loadingItem?.copy(hasExpirationDate = hasExpirationDate)
        updateInfo(id, watchedMs = watchedMs)
        Log.d(this) { "startContentLoading url=$url loadingItem=$loadingItem" }
        // The service is handed the url and content id to prepare; preparation results then go
        // through serviceOnPrepared.
        service?.setDataSourceAndPrepareAcync(url, id)
    }

    internal suspend fun onServiceConnected(downloadService: TalneMexMediaStorageService) {
        // Exceptions while starting the first download are logged, not rethrown.
        try {
            service = downloadService
            resumeNextDownload()
        } catch (ex: Throwable) {
            LogTv.e(this, ex)
        }
    }

    /**
     * Immutable snapshot of the active download; updates are made with copy.
     */
    data class LoadingItem(
        val id: String,
        val path: String?,
        val sizeInMb: Int,
        val percentDownload: Int,
        val hasExpirationDate: Boolean = false
    )

    private inner class TalneMexMediaStorageServiceConnection : ServiceConnection {
        /**
         * A binder that is not the expected LocalBinder is ignored.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            (service as? TalneMexMediaStorageService.LocalBinder)?.service?.let { downloadService ->
                launchIo { this@DownloadsManagerBase.onServiceConnected(downloadService) }
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Clearing the active item lets a later resumeNextDownloadIfNeeded start again.
            loadingItem = null
        }
    }

    internal fun launchIo(task: suspend () -> Unit) {
        // GlobalScope ties the task to no lifecycle; it runs on the IO dispatcher with the logging
        // handler.
        GlobalScope.launch(coroutineExceptionHandler + Dispatchers.IO) { task() }
    }

    companion object {
        private const val MAX_DEVICE_PROVISION_ERRORS = 10

        private const val ON_CONNECTION_RESTORED_DOWNLOAD_DELAY = 5000L

        var RENEWABLE_EXPIRATION_INTERVAL_DAYS = 30L
            private set
        /**
         * Computed once from 30 days, giving 2,592,000,000 ms.
         */
        val renewableExpirationIntervalMs = TimeUnit.DAYS.toMillis(RENEWABLE_EXPIRATION_INTERVAL_DAYS)
    }
}
