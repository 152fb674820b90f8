/*
 * Looks up a URL in the app configuration and passes it to a navigation callback, or runs an
 * offline callback instead. Both callbacks run on the main dispatcher; the config fetch runs on
 * the caller's context.
 */
package com.talnemex.features.about

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.items.ConfigItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigateToWebPageFormConfigInteractor(
    private val doIfOffline: () -> Unit = { },
    private val goToUrl: (String) -> Unit
) {
    suspend fun navigateToUrl(getUrl: (ConfigItem) -> String?) {
        // Checking offline first skips the config fetch entirely.
        if (OfflineModeManager.isOffline())
            withContext(Dispatchers.Main) { doIfOffline() }
        else {
            // Waits for the config, applies the caller's selector, and turns a null or blank
            // result into null.
            val urlNotEmpty = ConfigManager.getInstance().configAsync
                .toSingle()
                .await()
                .let { getUrl(it) }
                .takeIf { !it.isNullOrBlank() }
            // With no usable URL, the offline state is checked again because it may have changed
            // during the fetch; if still online, nothing is called.
            if (urlNotEmpty == null) {
                if (OfflineModeManager.isOffline()) withContext(Dispatchers.Main) { doIfOffline() }
            } else
                withContext(Dispatchers.Main) { goToUrl(urlNotEmpty) }
        }
    }
}
