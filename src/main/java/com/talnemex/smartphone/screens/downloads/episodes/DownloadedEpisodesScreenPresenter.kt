/*
 * Drives a screen listing the completed downloaded episodes of one series, with a delete mode
 * where episodes are marked before removal. While the view is attached, each downloads-change
 * event reloads the list from DownloadsManager and re-renders it. The nullable set
 * markedToDeleteIds also serves as the mode flag: non-null means delete mode, so clicks toggle
 * marks and back exits the mode. Every state change goes through renderState, which draws nothing
 * until episodes have loaded.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged

class DownloadedEpisodesScreenPresenter(private val seriesId: String) : MvpPresenter<DownloadedEpisodesScreenView>() {

    /**
     * Setting a non-empty list also copies the first episode's series name; an empty or null list
     * keeps the previous name.
     */
    private var downloadedEpisodes: List<DownloadItem.Episode>? = null
        set(value) {
            field = value
            value?.firstOrNull()?.seriesName?.let { seriesName = it }
        }

    private var seriesName: String? = null
    private var markedToDeleteIds: HashSet<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(
                OnDownloadsChanged.observeChanges()
                        .startWith(Unit)
                        .toTask(onNext = { updateDownloads() })
        )
    }

    fun goToSettings() {
        withView { router.showDownloadsSettings() }
    }

    fun onDownloadItemClick(downloadItem: DownloadItem) {
        // In delete mode a click only toggles the mark; otherwise an expired item opens a dialog
        // and any other item plays offline.
        if (markedToDeleteIds != null) {
            toggleMarkedToDelete(downloadItem.id)
        } else if (downloadItem.info.isExpired) {
            withView { showExpiredDialogFor(downloadItem) }
        } else {
            withView { router.playOffline(downloadItem.id) }
        }
    }

    fun refreshAllExpirationDates() {
        runWhilePresenterAlive {
            downloadedEpisodes?.let {
                DownloadsManager.refreshExpirationTimeFor(it)
            }
        }
    }

    fun refreshExpirationDate(item: DownloadItem) {
        runWhilePresenterAlive {
            DownloadsManager.refreshExpirationTimeFor(item)
        }
    }

    fun startDeleteMode(episodeToDeleteId: String? = null) {
        markedToDeleteIds = HashSet<String>().apply {
            episodeToDeleteId?.let { add(it) }
        }
        renderState()
    }

    /**
     * Outside delete mode markedToDeleteIds is null, so the marks stay untouched but the view
     * still re-renders.
     */
    fun markSeasonToDelete(seasonNumber: Int, delete: Boolean) {
        val episodesToDelete = downloadedEpisodes
                ?.filter { it.seasonNumber == seasonNumber }
                ?.map { it.id }
                ?: emptyList()
        if (delete) {
            markedToDeleteIds?.addAll(episodesToDelete)
        } else {
            markedToDeleteIds?.removeAll(episodesToDelete)
        }
        renderState()
    }

    fun deleteMarkedItems() {
        // Only marked ids still present in the loaded episodes are deleted, e.g. marks {a, b} with
        // episodes [a, c] delete just [a]. If none match, the screen re-renders out of delete
        // mode; otherwise no render happens here.
        markedToDeleteIds?.toList()?.also { ids ->
            downloadedEpisodes?.also { episodes ->
                val idsToDelete = episodes.asSequence()
                        .filter { ids.contains(it.id) }
                        .map { it.id }
                        .toList()
                markedToDeleteIds = null
                if (idsToDelete.isEmpty()) {
                    renderState()
                } else {
                    runWhilePresenterAlive {
                        DownloadsManager.deleteDownloads(idsToDelete)
                    }
                }
            }
        }
        markedToDeleteIds = null
    }

    fun handleBackPressed(): Boolean {
        // Returns true when back was used to leave delete mode.
        return if (markedToDeleteIds != null) {
            markedToDeleteIds = null
            renderState()
            true
        } else {
            false
        }
    }

    private fun toggleMarkedToDelete(id: String) {
        // Enters delete mode if it was not active.
        markedToDeleteIds = (markedToDeleteIds ?: HashSet())
        markedToDeleteIds?.also { ids ->
            if (ids.contains(id)) {
                ids.remove(id)
            } else {
                ids.add(id)
            }
        }
        renderState()
    }

    private fun updateDownloads() {
        runWhileViewAttached(DownloadsManager) {
            downloadedEpisodes = DownloadsManager.getEpisodes(seriesId)
                    .filter { it.info.isCompleted }

            renderState()
        }
    }

    private fun renderState() {
        downloadedEpisodes?.also { episodes ->
            withView {
                renderState(
                        DownloadedEpisodesScreenView.State(
                                episodes = episodes,
                                seriesName = seriesName,
                                haveDownloadsToRefresh = episodes.any { it.info.renewable && it.info.isExpired },
                                markedToDeleteIds = markedToDeleteIds
                        )
                )
            }
        }
    }
}
