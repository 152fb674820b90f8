/*
 * Holds whether a download is available, plus its optional download details.
 */
package com.talnemex.v3.items

import com.talnemex.offline.DownloadInfo

data class DownloadState(
    val available: Boolean = false,
    val downloadInfo: DownloadInfo? = null
)
