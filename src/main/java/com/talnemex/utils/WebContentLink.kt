/*
 * Builds public web links to channels, movies, events, series and audio shows by joining the
 * configured main site URL, a category and a slug; an empty string comes back when any part is
 * empty.
 */
package com.talnemex.utils

object WebContentLink {

    // Main site URL without the query part and trailing slashes
    val domain: String by lazy {
        // Scans back to the last non-slash character, so "site.tv//?a=1" becomes "site.tv" and an
        // all-slash URL yields an empty domain.
        ConfigManager.getInstance().getConfig().mainSiteUrl.substringBefore("?").let { url ->
            for (index in url.lastIndex downTo 0) {
                if (url[index] != '/') return@lazy url.substring(0, index + 1)
            }
            ""
        }
    }

    fun channelLink(slug: String): String = createLink(domain, "channels", slug)

    fun movieLink(slug: String): String = createLink(domain, "movies", slug)

    fun eventLink(id: String): String = createLink(domain, "event", id)

    fun seriesLink(slug: String): String = createLink(domain, "series", slug)

    fun audioshowLink(slug: String): String = createLink(domain, "audioshows", slug)

    private fun createLink(domain: String, category: String, slug: String): String =
            if (domain.isEmpty()) ""
            else if (category.isEmpty()) ""
            else if (slug.isEmpty()) ""
            else "$domain/$category/$slug"
}
