/*
 * Predicate matching entries whose extracted value has exactly the class DownloadedItem.Movie;
 * null gives false.
 */
package com.talnemex.smartphone.screens.downloads.main

private class IsDownloadedMovie(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        return getGenericField(it)?.javaClass == DownloadsScreenView.DownloadedItem.Movie::class.java
    }
}
