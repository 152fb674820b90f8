package com.talnemex.ad

/**
 * Url data class
 *
 * @param url Url to content
 * @param useExternalBrowser Whether url should be opened in external browser
 */
data class AdUrl(
    val url: String?,
    val useExternalBrowser: Boolean?
)
