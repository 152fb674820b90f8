/*
 * Builds the geo-restriction screen settings by waiting for the remote config on the IO dispatcher
 * and then reading flags and strings from the application's resources. Only the international link
 * comes from the config.
 */
package com.talnemex.features.geoRestriction

import android.text.Html
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.items.ConfigItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GeoRestrictionSettingsRepository {

    suspend fun getSettings(): GeoRestrictionSettings {
        val application = TvApplication.instance
        val resources = application.resources
        val context = application.applicationContext
        // The config is fetched as an RxJava Single and awaited inside
        // withContext(Dispatchers.IO). This suspends the caller until the config arrives, and a
        // failed fetch propagates out of getSettings.
        val config: ConfigItem = withContext(Dispatchers.IO) {
            ConfigManager.getInstance().configAsync.toSingle().await()
        }
        val pn = context.getString(R.string.app_name)
        // The app name is passed as the format argument to restriction_title. This happens before
        // the result is parsed as HTML.
        val restrictionTitle = context.getString(R.string.restriction_title, pn)

        // The title is parsed as HTML, so restriction_title may carry markup. A blank
        // talnemexMarketLink becomes null.
        return GeoRestrictionSettings(
            useFeedback = resources.getBoolean(R.bool.use_feedback),
            allowVipAccess = resources.getBoolean(R.bool.vip_access_available),
            title = Html.fromHtml(restrictionTitle),
            subtitle = context.getString(R.string.restriction_subtitle),
            internationalVersionLink = config.talnemexMarketLink.takeIf { link ->
                link.isNotBlank()
            }
        )
    }
}
