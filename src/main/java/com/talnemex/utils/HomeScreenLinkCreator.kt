/*
 * Creates a launcher shortcut for a channel, sizing its logo to the platform app icon size minus
 * an inset and pointing it at a channel deep link.
 */
package com.talnemex.utils

import android.content.res.Resources
import android.net.Uri
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Image

object HomeScreenLinkCreator {
    private val resources: Resources by lazy { TvApplication.getInstance().resources }

    fun create(channelId: String, channelName: String, channelLogo: Image) {
        val iconSize = resources.getDimension(android.R.dimen.app_icon_size)
        // The inset is a fifth of the icon size: with a 48px icon, the inset is 9.6 and the logo
        // is requested at 38x38 (38.4 truncated by toInt).
        val inset = iconSize / 5f
        val realIconSize = (iconSize - inset).toInt()

        Shortcut.create(
            channelLogo.getImageUrl(realIconSize, realIconSize),
            channelName,
            Uri.parse("${resources.getString(R.string.deeplink_scheme)}://channels/$channelId"),
            inset
        )
    }
}
