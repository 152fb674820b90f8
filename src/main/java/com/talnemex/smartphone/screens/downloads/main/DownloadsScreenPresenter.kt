/*
 * Drives the downloads screen by listening for download changes while the view is attached and
 * reloading the full list from DownloadsManager each time. It renders a State that splits running
 * and queued items from completed ones, which are grouped into movies, series and audioshows. The
 * nullable marked-id set doubles as the delete-mode flag: when null, clicks pause, resume, play or
 * navigate; when non-null, clicks toggle marks. Mark and delete calls change that set and then
 * call renderState, which reads the cached list, so nothing is rendered until the first load has
 * filled it.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView.DownloadedItem
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView.DownloadedItem.Audioshow
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView.DownloadedItem.Series
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView.State

class DownloadsScreenPresenter : MvpPresenter<DownloadsScreenView>() {

    /**
     * Cached result of the last getAll; while it is null, renderState and the mark-all methods do
     * nothing.
     */
    private var downloads: List<DownloadItem>? = null
    /**
     * Null means normal mode; any non-null set, even an empty one, means delete mode. It holds
     * item ids, and series or show ids for grouped rows.
     */
    private var markedToDeleteIds: HashSet<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // startWith(Unit) makes the list load at once on attach, without waiting for the first
        // change event.
        runWhileViewAttached(
            OnDownloadsChanged.observeChanges()
                .startWith(Unit)
                .toTask(onNext = { updateDownloads() })
        )
    }

    fun onDownloadItemClick(downloadItem: DownloadItem) {
        if (markedToDeleteIds != null) {
            toggleMarkedToDelete(downloadItem.id)
        } else {
            when (downloadItem.info.state) {
                // A running or waiting download is paused on tap, an errored or paused one is
                // resumed, and a completed one is played unless it has expired.
                DownloadInfo.State.IN_PROGRESS, DownloadInfo.State.WAITING -> {
                    runWhilePresenterAlive {
                        DownloadsManager.pauseDownload(downloadItem.id)
                    }
                }
                DownloadInfo.State.ERROR, DownloadInfo.State.PAUSED -> {
                    runWhilePresenterAlive {
                        DownloadsManager.resumeDownload(downloadItem.id)
                    }
                }
                DownloadInfo.State.COMPLETED -> {
                    withView {
                        if (downloadItem.info.isExpired) {
                            showExpiredDialogFor(downloadItem)
                        } else {
                            router.playOffline(downloadItem.id)
                        }
                    }
                }
            }
        }
    }

    fun onAudioshowClick(audioshow: DownloadedItem.Audioshow) {
        if (markedToDeleteIds != null) {
            toggleMarkedToDelete(audioshow.id)
        } else {
            withView {
                router.showAudioshowDownloads(audioshow.id)
            }
        }
    }

    fun onSeriesClick(series: DownloadedItem.Series) {
        if (markedToDeleteIds != null) {
            toggleMarkedToDelete(series.id)
        } else {
            withView {
                router.showSeriesDownloads(series.id)
            }
        }
    }

    fun refreshAllExpirationDates() {
        runWhilePresenterAlive {
            DownloadsManager.refreshDownloadedContentExpiration()
        }
    }

    fun refreshExpirationDate(item: DownloadItem) {
        runWhilePresenterAlive {
            DownloadsManager.refreshExpirationTimeFor(item)
        }
    }

    /**
     * Acts only in delete mode once downloads are loaded. Completed items are marked by the id of
     * the row that shows them: a movie by its own id, an episode by seriesId, an audioshow part by
     * showId, and mapNotNull drops any null id.
     */
    fun markCompletedToDelete(delete: Boolean) {
        downloads?.let { downloads ->
            markedToDeleteIds?.also { markedToDeleteIds ->
                downloads
                    .filter { item -> item.info.state == DownloadInfo.State.COMPLETED }
                    .mapNotNull { item ->
                        when (item) {
                            is DownloadItem.Movie -> item.id
                            is DownloadItem.Episode -> item.seriesId
                            is DownloadItem.AudioShowPart -> item.showId
                        }
                    }.also { ids ->
                        if (delete) {
                            markedToDeleteIds.addAll(ids)
                        } else {
                            markedToDeleteIds.removeAll(ids)
                        }
                    }
            }
            // This render runs whenever downloads are loaded, even outside delete mode.
            renderState()
        }
    }

    /**
     * Unfinished items appear one per row, so each is marked by its own id.
     */
    fun markActiveToDelete(delete: Boolean) {
        downloads?.let { downloads ->
            markedToDeleteIds?.also { markedToDeleteIds ->
                downloads
                    .filter { item -> item.info.state != DownloadInfo.State.COMPLETED }
                    .map { item -> item.id }
                    .also { ids ->
                        if (delete) {
                            markedToDeleteIds.addAll(ids)
                        } else {
                            markedToDeleteIds.removeAll(ids)
                        }
                    }
            }
            renderState()
        }
    }

    fun goToSettings() = withView { router.showDownloadsSettings() }

    /**
     * Toggling enters delete mode if needed. For example, from null, toggling "a" gives {a}, and
     * toggling "a" again gives an empty set that still keeps delete mode on.
     */
    private fun toggleMarkedToDelete(id: String) {
        if (markedToDeleteIds == null) {
            markedToDeleteIds = HashSet()
        }
        markedToDeleteIds?.also {
            if (it.contains(id)) it.remove(id) else it.add(id)
        }
        renderState()
    }

    /**
     * Replaces any earlier marks with a fresh set that holds at most the given id.
     */
    fun startDeleteMode(itemToDeleteId: String? = null) {
        markedToDeleteIds = HashSet<String>().apply {
            if (itemToDeleteId != null) add(itemToDeleteId)
        }
        renderState()
    }

    fun deleteMarkedItems() {
        // The marks are copied to a list so the field can be cleared while the copy is still in
        // use.
        markedToDeleteIds?.also { markedToDeleteIds ->
            markedToDeleteIds.toList().let { markedToDeleteIds ->
                downloads?.asSequence()
                    ?.filter { item ->
                        val isMarkedAsDelete = markedToDeleteIds.contains(item.id)
                        // A completed child of a marked group is deleted too. For example, with
                        // series "s" marked, a completed episode whose parentId is "s" is deleted,
                        // but one still downloading under "s" is kept.
                        val parentIsMarkedAsDelete =
                            item.parentId?.let { markedToDeleteIds.contains(it) } == true

                        // Items of a marked show or series are deleted only once completed
                        isMarkedAsDelete || (parentIsMarkedAsDelete && item.info.state == DownloadInfo.State.COMPLETED)
                    }
                    ?.map { item -> item.id }
                    ?.toList()
                    ?.also { ids ->
                        this.markedToDeleteIds = null
                        // When nothing matches, rendering here takes the screen out of delete
                        // mode; when ids are found, this method does not render.
                        if (ids.isNotEmpty()) {
                            runWhilePresenterAlive { DownloadsManager.deleteDownloads(ids) }
                        } else {
                            renderState()
                        }
                    }
            }
        }
        // Clears delete mode even when downloads is null and the block above was skipped.
        markedToDeleteIds = null
    }

    /**
     * Returns true only when delete mode was on, leaving it; otherwise it returns false.
     */
    fun handleBackPressed() = markedToDeleteIds?.let {
        markedToDeleteIds = null
        renderState()
        true
    } ?: false

    private fun updateDownloads() {
        runWhileViewAttached(DownloadsManager) {
            downloads = DownloadsManager.getAll()
            renderState()
        }
    }

    /**
     * Builds the view State from the cached list and the current marks.
     */
    private fun renderState() {
        downloads?.also { downloadItems ->
            val active = downloadItems
                .filter { item -> item.info.state == DownloadInfo.State.IN_PROGRESS }

            // Queued means not completed and not in progress, for example WAITING, PAUSED or
            // ERROR; these are listed after the in-progress items.
            val queued = downloadItems
                .filter { item -> item.info.state != DownloadInfo.State.COMPLETED && item.info.state != DownloadInfo.State.IN_PROGRESS }

            val completed = downloadItems
                .filter { item -> item.info.state == DownloadInfo.State.COMPLETED }

            val movies = completed
                .mapNotNull { item ->
                    if (item is DownloadItem.Movie) DownloadedItem.Movie(item) else null
                }

            // Groups completed parts by showId into one row per show, using the first part's name
            // and preview, with the part count as the size. For example, three parts of show "x"
            // give one Audioshow with count 3. A group is dropped when its id or the first part's
            // showName is null.
            val audioshows = completed
                .mapNotNull { part -> if (part is DownloadItem.AudioShowPart) part else null }
                .groupBy { part -> part.showId }
                .map { (id, parts) ->
                    Triple(id, parts.firstOrNull(), parts)
                }
                .mapNotNull { triple ->
                    val (id, name) = triple.second?.showName?.let { name -> triple.first?.let { it to name } }
                        ?: return@mapNotNull null
                    Audioshow(id, name, triple.second?.preview, triple.third.count())
                }

            // Builds series rows in the same way from completed episodes grouped by seriesId.
            val serials = completed
                .mapNotNull { episode -> if (episode is DownloadItem.Episode) episode else null }
                .groupBy { episode -> episode.seriesId }
                .map { (id, episodes) ->
                    Triple(id, episodes.firstOrNull(), episodes)
                }
                .mapNotNull { triple ->
                    val (id, name) = triple.second?.seriesName?.let { name -> triple.first?.let { it to name } }
                        ?: return@mapNotNull null
                    Series(id, name, triple.second?.preview, triple.third.count())
                }

            // Movies, series and audioshows are merged into one list sorted by name.
            val groupedItems = (movies + serials + audioshows)
                .sortedBy { item -> item.name }

            // The refresh option is shown only when at least one completed item is both renewable
            // and expired.
            val isAnyCompletedExpired = completed.any { it.info.renewable && it.info.isExpired }

            withView {
                renderState(
                    State(
                        activeDownloads = active + queued,
                        completedDownloads = groupedItems,
                        haveDownloadsToRefresh = isAnyCompletedExpired,
                        markedToDeleteIds = markedToDeleteIds
                    )
                )
            }
        }
    }
}
