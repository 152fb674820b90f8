/*
 * View command that asks the view's router to play the stored id offline.
 */
package com.talnemex.smartphone.screens.downloads.series

internal class PlayDownloadedAction(private val id: String) : (DownloadSeriesView) -> Unit {

    override fun invoke(view: DownloadSeriesView) {
        view.router.playOffline(id)
    }
}
