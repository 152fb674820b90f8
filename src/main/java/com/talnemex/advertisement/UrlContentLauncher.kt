/*
 * Contract for opening content at a URL, with a flag for preferring a browser.
 */
package com.talnemex.advertisement

interface UrlContentLauncher {
    fun openContent(url: String, preferBrowser: Boolean)
}
