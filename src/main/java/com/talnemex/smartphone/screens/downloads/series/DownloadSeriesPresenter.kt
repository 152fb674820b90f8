/*
 * Presents the downloadable episodes of one series grouped by season, merged with their offline
 * download state, and lets the user start, pause, resume, renew, play or delete downloads. Series
 * info is fetched once when the presenter is created, and download state is reloaded whenever
 * downloads change while the view is attached. Both paths end in update(), which draws nothing
 * until seasons, downloads and the tabs flag have all arrived. A single mutable mode decides
 * whether the plain list, an episode's action sheet or a fixed overlay (alert or quality picker)
 * is drawn, and dismissing any overlay puts it back to Downloads.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadError
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityIsSetPreference
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.v3.interactors.series.GetSeriesInfoInteractor
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.SeasonItem
import com.talnemex.v3.items.ShortEpisodeItem

class DownloadSeriesPresenter(
    private val seriesId: String
) : MvpPresenter<DownloadSeriesView>() {
    private val getSeriesInfoInteractor = GetSeriesInfoInteractor()
    /**
     * Null until series info loads; holds only downloadable episodes, in seasons that kept at
     * least one.
     */
    private var seasons: List<SeasonItem>? = null
    private var title: String? = null
    private var shouldShowSeasonsTabsView: Boolean? = null
    /**
     * Download entries of this series keyed by episode id; null until the first load, which also
     * holds back rendering.
     */
    private var downloads: Map<String, DownloadItem.Episode>? = null
    /**
     * Survives re-renders, so a downloads change redraws whatever overlay or sheet is currently
     * open.
     */
    private var mode: InternalMode = InternalMode.Downloads

    init {
        // Started in init rather than on attach, so the series info request is made once for the
        // presenter and not again each time a view attaches.
        runWhilePresenterAlive(getSeriesInfoInteractor.getInfoById(seriesId).toTask(onSuccess = { info ->
            // Keep only downloadable episodes and drop seasons left without any
            seasons = info.seasons.map { season ->
                season.copy(
                    episodes = season.episodes.filter { it.episode.downloadable }
                )
            }.filter { it.episodes.isNotEmpty() }
            title = info.info.name
            shouldShowSeasonsTabsView = info.shouldShowSeasonsTabsView
            update()
        }))
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // startWith(Unit) loads download state right away on attach instead of waiting for the
        // first change event.
        runWhileViewAttached(OnDownloadsChanged.observeChanges().startWith(Unit).toTask(onNext = {
            updateDownloadsInfo()
        }))
        // An error alert replaces whatever mode was active, including an open action sheet.
        runWhileViewAttached(OnDownloadError.observeErrors().toTask(onNext = {
            showDownloadError(it)
        }))
    }

    private fun showDownloadError(errorMessage: String) {
        mode = InternalMode.StaticOverlay(DownloadSeriesView.OverlayState.Alert(
            AlertDialogState(
                title = resources.getString(R.string.download_error),
                message = errorMessage,
                positiveButtonText = resources.getString(R.string.ok),
                onResult = ::onDialogDismissedWithResult
            )
        ))
        update()
    }

    private fun updateDownloadsInfo() {
        runWhilePresenterAlive {
            // associateBy keeps the last entry if two downloads share an id.
            DownloadsManager.getEpisodes(seriesId)
                .associateBy { it.id }
                .also {
                    downloads = it
                    update()
                }
        }
    }

    private fun update() {
        // Copied into a local val so the smart casts to the mode subclasses work on a mutable
        // property.
        when (val mode = mode) {
            InternalMode.Downloads -> renderDownloads()
            is InternalMode.EpisodeOptions -> renderOptions(mode.episode)
            is InternalMode.StaticOverlay -> renderDownloads(mode.overlay)
        }
    }

    /**
     * Builds the sheet through listOfNotNull, so only matching actions appear. Play and renew
     * exclude each other by isExpired, and pause and resume by their disjoint state sets. Delete
     * is always present. Example: a COMPLETED, unexpired download gives play plus delete; a PAUSED
     * one gives resume plus delete.
     */
    private fun renderOptions(episode: ShortEpisodeItem) {
        val actions = listOfNotNull(
            downloads?.get(episode.id)?.info?.let {
                if (it.state == DownloadInfo.State.COMPLETED && !it.isExpired)
                    ActionsBottomBarState.Action(
                        R.drawable.ic_icon_play_download,
                        resources.getString(R.string.play_offline),
                        onClick = { playDownloaded(episode.id) }
                    ) else null
            },
            downloads?.get(episode.id)?.info?.let {
                if (it.state == DownloadInfo.State.COMPLETED && it.isExpired)
                    ActionsBottomBarState.Action(
                        R.drawable.ic_update_expiration,
                        resources.getString(R.string.renew_download),
                        onClick = { renewDownload(episode.id) }
                    ) else null
            },
            downloads?.get(episode.id)?.info?.state?.takeIf {
                // WAITING or IN_PROGRESS.
                it in canBePausedStates
            }?.let {
                ActionsBottomBarState.Action(
                    R.drawable.ic_icon_pause_download,
                    resources.getString(R.string.pause_download),
                    onClick = { pauseDownload(episode.id) }
                )
            },
            downloads?.get(episode.id)?.info?.state?.takeIf {
                // ERROR or PAUSED.
                it in canBeResumedStates
            }?.let {
                ActionsBottomBarState.Action(
                    R.drawable.ic_icon_download,
                    resources.getString(R.string.resume_download),
                    onClick = { resumeDownload(episode.id) }
                )
            },
            ActionsBottomBarState.Action(
                R.drawable.ic_icon_delete,
                resources.getString(R.string.delete_download),
                onClick = { showDeleteDialog(episode) }
            )
        )

        // Mode stays EpisodeOptions here, so each downloads change rebuilds this sheet from fresh
        // state.
        renderDownloads(DownloadSeriesView.OverlayState.ActionsList(
            ActionsBottomBarState(actions),
            onDismiss = ::onDialogDismissed
        ))
    }

    private fun showDeleteDialog(episode: ShortEpisodeItem) {
        mode = InternalMode.StaticOverlay(DownloadSeriesView.OverlayState.Alert(
            AlertDialogState(
                title = resources.getString(R.string.delete_download),
                positiveButtonText = resources.getString(R.string.delete),
                negativeButtonText = resources.getString(android.R.string.cancel),
                message = resources.getString(
                    R.string.delete_item_message,
                    episode.name
                ),
                onResult = {
                    if (it == AlertDialogState.Result.POSITIVE) {
                        // deleteEpisode resets the mode itself, and onDialogDismissed below resets
                        // it again for the cancel path.
                        deleteEpisode(episode.id)
                    }
                    onDialogDismissed()
                }
            )
        ))
        update()
    }

    private fun resumeDownload(id: String) {
        // Each action closes the sheet first; the mode reset draws nothing by itself, and the next
        // update() shows the plain list.
        onDialogDismissed()
        runWhilePresenterAlive {
            DownloadsManager.resumeDownload(id)
        }
    }

    private fun pauseDownload(id: String) {
        onDialogDismissed()
        runWhilePresenterAlive {
            DownloadsManager.pauseDownload(id)
        }
    }

    private fun playDownloaded(id: String) {
        onDialogDismissed()
        withView {
            router.playOffline(id)
        }
    }

    private fun renewDownload(id: String) {
        onDialogDismissed()
        runWhilePresenterAlive {
            // If the manager has no download for this id, nothing is refreshed.
            DownloadsManager.getDownload(id)?.let { DownloadsManager.refreshExpirationTimeFor(it) }
        }
    }

    private fun deleteEpisode(id: String) {
        onDialogDismissed()
        runWhilePresenterAlive {
            DownloadsManager.deleteDownload(id)
        }
    }

    /**
     * Fits the onResult signature; every result only resets the mode.
     */
    private fun onDialogDismissedWithResult(result: AlertDialogState.Result) {
        onDialogDismissed()
    }

    /**
     * Only changes mode and does not re-render; the overlay disappears on the next update().
     */
    internal fun onDialogDismissed() {
        mode = InternalMode.Downloads
    }

    private fun renderDownloads(withOverlay: DownloadSeriesView.OverlayState? = null) {
        // All three values must be loaded; until then the call returns quietly, so the update()
        // from init before downloads arrive draws nothing.
        val seasons = seasons ?: return
        val downloads = downloads ?: return
        val shouldShowSeasonsTabsView = shouldShowSeasonsTabsView ?: return
        // Seasons whose mapped episode list comes out empty are left out of the screen.
        val mappedSeasons = seasons.map { season ->
            DownloadsSeason.from(season, downloads)
        }.filter { it.episodes.isNotEmpty() }

        withView {
            // The header buttons reflect the whole series: delete all shows if any episode has a
            // download, and pause or resume shows if any episode is in a matching state.
            val canDeleteAll = mappedSeasons.anyEpisode(DownloadInfoPresent)
            // An episode with no download info has a null state, which is in neither set, so it
            // never enables pause or resume.
            val canPause = mappedSeasons.anyEpisode { it.downloadInfo?.state in canBePausedStates }
            val canResume = mappedSeasons.anyEpisode { it.downloadInfo?.state in canBeResumedStates }

            renderState(DownloadSeriesView.State(
                seasons = mappedSeasons,
                canDeleteAll = canDeleteAll,
                canPauseAll = canPause,
                canResumeAll = canResume,
                title = this@DownloadSeriesPresenter.title.orEmpty(),
                shouldShowSeasonsTabsView = shouldShowSeasonsTabsView,
                overlay = withOverlay
            ))
        }
    }

    /**
     * True if any episode in any season matches; false for an empty list.
     */
    private fun List<DownloadsSeason>.anyEpisode(predicate: (DownloadsEpisode) -> Boolean): Boolean =
        any { season ->
            season.episodes.any(predicate)
        }

    fun onEpisodeClick(episode: DownloadsEpisode) {
        // An episode with no download entry starts downloading, after a quality prompt if needed;
        // one that has an entry opens its action sheet instead.
        if (episode.downloadInfo == null) {
            chooseQualityIfNeededAndThen {
                runWhilePresenterAlive {
                    DownloadsManager.queueOrStartEpisodeDownload(episode.episode)
                }
            }
        } else {
            mode = InternalMode.EpisodeOptions(episode.episode)
            update()
        }
    }

    fun onDownloadSeasonClick(season: DownloadsSeason) {
        val episodes = season.episodes
            .asSequence()
            .filter {
                // Keeps episodes with no download entry. If downloads is still null, every episode
                // passes, since get on null yields null.
                downloads?.get(it.id) == null
            }
            .map { it.episode }
            .toList()
            .takeIf { it.isNotEmpty() }
            ?: return

        chooseQualityIfNeededAndThen {
            runWhilePresenterAlive {
                DownloadsManager.queueOrStartEpisodesDownload(episodes)
            }
        }
    }

    private fun chooseQualityIfNeededAndThen(
        doWhenQualityIsSet: () -> Unit
    ) {
        // With a stored quality the action runs at once; otherwise the picker is shown and runs it
        // after a choice.
        if (DownloadQualityIsSetPreference.value) {
            doWhenQualityIsSet()
        } else {
            mode = createQualitySelectionMode { doWhenQualityIsSet() }
            update()
        }
    }

    /**
     * Same alert as the single delete, but the message names the whole series title.
     */
    fun deleteAll() {
        mode = InternalMode.StaticOverlay(DownloadSeriesView.OverlayState.Alert(
            AlertDialogState(
                title = resources.getString(R.string.delete_download),
                positiveButtonText = resources.getString(R.string.delete),
                negativeButtonText = resources.getString(android.R.string.cancel),
                message = resources.getString(
                    R.string.delete_item_message,
                    title
                ),
                onResult = ::onDeleteAllDialogResult
            )
        ))
        update()
    }

    private fun onDeleteAllDialogResult(result: AlertDialogState.Result) {
        if (result == AlertDialogState.Result.POSITIVE) {
            deleteAllEpisodes()
        }
        onDialogDismissed()
    }

    fun resumeAll() {
        // Null when no download is in a resumable state, so the manager is not called.
        val ids = findDownloadsIdsWithStatesIn(canBeResumedStates) ?: return
        runWhilePresenterAlive {
            DownloadsManager.resumeDownloads(ids)
        }
    }

    fun pauseAll() {
        val ids = findDownloadsIdsWithStatesIn(canBePausedStates) ?: return
        runWhilePresenterAlive {
            DownloadsManager.pauseDownloads(ids)
        }
    }

    /**
     * Returns null, not an empty list, both when nothing matches and when downloads has not
     * loaded.
     */
    private fun findDownloadsIdsWithStatesIn(states: Set<DownloadInfo.State>) =
        downloads?.values?.asSequence()
            ?.filter { it.info?.state in states }
            ?.map { it.id }
            ?.toList()
            ?.takeIf { it.isNotEmpty() }

    private fun deleteAllEpisodes() {
        onDialogDismissed()
        // Deletes every known download of the series regardless of state; does nothing when there
        // are none.
        downloads?.values?.takeIf {
            it.isNotEmpty()
        }?.let {
            val ids = it.map { it.id }
            runWhilePresenterAlive {
                DownloadsManager.deleteDownloads(ids)
            }
        }
    }

    private fun createQualitySelectionMode(doWhenSelected: () -> Unit): InternalMode.StaticOverlay {
        // One action per DownloadQuality value, in declaration order. A click stores the quality,
        // resets the mode, then runs the pending download action.
        val variants = DownloadQuality.values().map { quality ->
            ActionsBottomBarState.Action(
                null,
                text = resources.getString(quality.titleRes),
                onClick = {
                    DownloadQualityPreference.value = quality
                    onDialogDismissed()
                    doWhenSelected()
                }
            )
        }

        return InternalMode.StaticOverlay(DownloadSeriesView.OverlayState.ActionsList(
            ActionsBottomBarState(variants),
            onDismiss = ::onDialogDismissed
        ))
    }

    /**
     * The screen state that update() renders. Downloads means the list alone, StaticOverlay a
     * prepared alert or picker, and EpisodeOptions a sheet rebuilt from current downloads on every
     * render.
     */
    private sealed class InternalMode {
        object Downloads : InternalMode()
        data class StaticOverlay(val overlay: DownloadSeriesView.OverlayState) : InternalMode()
        data class EpisodeOptions(val episode: ShortEpisodeItem) : InternalMode()
    }

    companion object {
        /**
         * Disjoint from canBeResumedStates, so an episode never offers both pause and resume; also
         * used for the bulk buttons and pauseAll.
         */
        internal val canBePausedStates = setOf(DownloadInfo.State.WAITING, DownloadInfo.State.IN_PROGRESS)
        internal val canBeResumedStates = setOf(DownloadInfo.State.ERROR, DownloadInfo.State.PAUSED)
    }
}
