/*
 * Predicate telling whether getGenericField's result has exactly the class
 * DownloadItem.AudioShowPart; a null result or a subclass gives false.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.smartphone.features.downloads.DownloadItem

private class IsDownloadItemAudioShowPart(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        return getGenericField(it)?.javaClass == DownloadItem.AudioShowPart::class.java
    }
}
