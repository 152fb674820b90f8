/*
 * Predicate matching entries whose extracted value has exactly the class DownloadedItem.Series;
 * null gives false.
 */
package com.talnemex.smartphone.screens.downloads.main

private class IsDownloadedSeries(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        return getGenericField(it)?.javaClass == DownloadsScreenView.DownloadedItem.Series::class.java
    }
}
