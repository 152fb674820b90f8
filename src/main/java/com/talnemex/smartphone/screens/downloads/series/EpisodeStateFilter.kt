/*
 * Predicate that accepts an episode only when its info.state is in states, so an empty set accepts
 * none.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadItem

private class EpisodeStateFilter(
    private val states: Set<Any?>,
) : (DownloadItem.Episode) -> Boolean {
    override fun invoke(episode: DownloadItem.Episode): Boolean {
        return states.contains(episode.info.state)
    }
}
