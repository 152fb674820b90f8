/*
 * Builds a log message on demand from whether base has a service and from the url.
 */
package com.talnemex.offline

internal class StartContentLoadingMessage(private val base: DownloadsManagerBase<*>,
                                          private val url: String) :
        Function0<String> {
    override fun invoke(): String = "startContentLoading service != null: ${base.service != null}, " +
            "url: $url"
}
