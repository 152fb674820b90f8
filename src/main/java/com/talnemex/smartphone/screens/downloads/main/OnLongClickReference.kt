/*
 * Adapts the screen view's onLongClick into a function value that takes a content id.
 */
package com.talnemex.smartphone.screens.downloads.main

private class OnLongClickReference(private val view: DownloadsScreenView) :
    (String) -> Unit {
    override fun invoke(contentId: String) {
        view.onLongClick(contentId)
    }
}
