/*
 * Builds share messages for content: each public method pairs a string template with a web link
 * made from a slug or id, then fills the template with the content name, the app's short name and
 * that link. Resources and the short name are loaded lazily from the application instance on first
 * use.
 */
package com.talnemex.v3.utils

import android.content.res.Resources
import android.support.annotation.StringRes

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.WebContentLink

object ContentSharingHelper {

    private val resources: Resources by lazy { TvApplication.getInstance().resources }
    private val serviceName by lazy {
        resources.getString(R.string.app_name_short)
    }

    fun channelMessage(slug: String, name: String) = message(R.string.share_template_channel, name, WebContentLink.channelLink(slug))
    fun movieMessage(slug: String, name: String) = message(R.string.share_template_movie, name, WebContentLink.movieLink(slug))
    fun seriesMessage(slug: String, name: String) = message(R.string.share_template_series, name, WebContentLink.seriesLink(slug))
    /**
     * Catchup and EPG messages both link by event id; only the template differs.
     */
    fun catchupMessage(id: String, name: String) = message(R.string.share_template_catchup, name, WebContentLink.eventLink(id))
    fun eventMessage(id: String, name: String) = message(R.string.share_template_epg, name, WebContentLink.eventLink(id))
    fun audioshowMessage(slug: String, name: String) = message(R.string.share_template_audioshow, name, WebContentLink.audioshowLink(slug))

    /**
     * Arguments go in the fixed order name, service name, link, so every template has to use them
     * in that order.
     */
    private fun message(@StringRes res: Int, name: String, link: String): String =
            resources.getString(res, name, serviceName, link)
}
