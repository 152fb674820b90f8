/*
 * Stores each connection-validity update on base, then stops all downloads if it is invalid or
 * resumes the next pending download through base.launchIo if valid.
 */
package com.talnemex.offline

internal class ConnectionValidityHandler(private val base: DownloadsManagerBase<*>) :
        Function1<@ParameterName(name = "isValid") Boolean, Unit> {
    override fun invoke(isValid: Boolean) {
        base.isValidConnection = isValid
        if (!base.isValidConnection) base.stopAllDownloads() else {
            base.launchIo {
                base.resumeNextDownloadIfNeeded(true)
            }

        }
    }
}
