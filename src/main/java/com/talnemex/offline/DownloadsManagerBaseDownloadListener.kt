/*
 * Forwards storage service download callbacks to the base manager, wrapping each base.serviceOn*
 * call in base.launchIo instead of running it directly in the callback.
 */
package com.talnemex.offline

import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.utils.LogTv

internal class DownloadsManagerBaseDownloadListener(
        private val base: DownloadsManagerBase<*>): TalneMexMediaStorageService.DownloadListener {

    override fun onPrepared() {
        base.launchIo {
            base.serviceOnPrepared()
        }
    }

    override fun onProgress(percent: Int) {
        base.launchIo { base.serviceOnProgress(percent) }
    }

    /**
     * Only the what code reaches base; extra is logged and then dropped.
     */
    override fun onError(what: Int, extra: Int) {
        LogTv.e(this, "on error. what: ", what, ". extra: ", extra)
        base.launchIo { base.serviceOnError(what) }
    }
}
