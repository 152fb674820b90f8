/*
 * Categories of download failure; DownloadInfo holds one of them, or null, as errorType.
 */
package com.talnemex.offline

enum class DownloadErrorType {
    CONTENT_UNAVAILABLE,
    MEDIA_UNMOUNTED,
    NOT_ENOUGH_SPACE,
    UNKNOWN
}
