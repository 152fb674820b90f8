/*
 * Runs a suspend block until it finishes without an OfflineError. Before each attempt it checks
 * OfflineModeManager, and after each failed or skipped attempt it calls whenOffline and waits for
 * online.
 */
package com.talnemex.features.offlineDetection

import com.talnemex.api.OfflineError
import com.talnemex.utils.OfflineModeManager

object OfflineHandler {

    suspend fun withOfflineHandling(whenOffline: suspend () -> Unit = { }, tryWhenOnline: suspend () -> Unit) {
        var success:Boolean
        do {
            success = if (!OfflineModeManager.isOffline()) {
                isRunSuccessfully(tryWhenOnline)

            } else {
                false
            }
            if (!success) {
                whenOffline()
                OfflineModeManager.waitForOnline()
            }
        } while (!success)
    }

    /**
     * Only OfflineError counts as a failed attempt; any other exception escapes and ends the retry
     * loop.
     */
    private suspend fun isRunSuccessfully( tryWhenOnline: suspend () -> Unit) = try {
        tryWhenOnline()
        true
    } catch (e: OfflineError) {
        false
    }
}
