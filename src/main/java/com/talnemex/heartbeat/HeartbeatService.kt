/*
 * Sends heartbeat HTTP requests for a playback session. The base class calls the start, periodic
 * watch and end hooks; each fills a URI template with action, version, position and duration and
 * runs a blocking OkHttp call. The companion accepts a URL only if it is non-blank and parses as a
 * template, appends any missing query parameters as a template expression, and raises the interval
 * to at least one second. Request failures are logged, not thrown.
 */
package com.talnemex.heartbeat

import com.damnhandy.uri.template.MalformedUriTemplateException
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.libokhttp.OkHttp
import com.talnemex.utils.Log
import okhttp3.Request

/**
 * send sets its values on the template returned by copyTemplate, not on this field directly.
 */
class HeartbeatService(intervalMs: Long, private var urlTemplate: UriTemplate) :
    HeartbeatServiceBase(intervalMs) {

    override fun onStartWatchingStream() {
        send(Action.START)
    }

    override fun onHeartBeat() {
        send(Action.WATCH)
    }

    override fun onEndWatchingStream() {
        send(Action.END)
    }

    /**
     * Any exception is logged and turned into null, so send skips the request instead of throwing.
     */
    private fun copyTemplate(): UriTemplate? {
        try {
            return UriTemplate.fromTemplate(urlTemplate).build()
        } catch (e: Exception) {
            Log.e(this, e)
            return null
        }

    }


    /**
     * Runs on the calling executor thread and blocks until the response arrives. When the device
     * is offline or the template can't be built, the action is dropped without retry.
     */
    private fun send(action: Action) {
        if (ConnectionManager.isOffline()) {
            return
        }

        val urlTemplate = copyTemplate()
        if (urlTemplate == null) {
            return
        }

        Log.d(this, "send action - $action")

        val durationMs = playbackDurationMs()
        // Duration is set only when positive, so for a player reporting 0 the duration variable
        // stays undefined and is left out of the expanded query.
        if (durationMs > 0) {
            urlTemplate[DURATION] = durationMs
        }

        val timePositionMs = playbackPositionMs
        // The position is always sent, even when it is 0.
        urlTemplate[TIMESTAMP] = timePositionMs.toString()

        urlTemplate[ACTION] = action.key
        urlTemplate[VER] = CURRENT_VERSION

        try {
            val url = urlTemplate.expand()

            val client = OkHttp.getDefaultOkHttpClient()

            val request = Request.Builder()
                .url(url)
                .build()

            Log.d(this, "send url " + request.url())

            val response = client.newCall(request).execute()
            // use closes the response after its code is logged; the status code is only logged.
            response.use { Log.d(this, "on response " + it.code()) }
        } catch (e: Exception) {
            Log.e(this, e)
        }

    }

    /**
     * key is the value written to the action parameter.
     */
    private enum class Action(val key: String) {
        START("start"),
        WATCH("watch"),
        END("end")
    }

    companion object {
        /**
         * Lower bound for the heartbeat interval.
         */
        private val minIntervalMs: Long = 1000

        private val CURRENT_VERSION = "1"

        private val VER = "v"
        private val ACTION = "action"
        private val TIMESTAMP = "timestamp"
        private val DURATION = "duration"

        /**
         * Returns null for a null, blank or malformed URL. A null interval becomes 1000 ms and
         * smaller values are raised: 200 gives 1000, while 5000 stays 5000.
         */
        fun createIfValid(url: String?, intervalMs: Long?): IMediaPlayerEventsListener? {
            if (url == null) {
                return null
            }

            val validUrl = url.takeIf(String::isNotBlank) ?: return null

            val formattedUrl = formatUrl(validUrl)
            val template = createTemplate(formattedUrl) ?: return null

            val timeout = Math.max(intervalMs ?: minIntervalMs, minIntervalMs)
            return HeartbeatService(timeout, template)
        }

        // Appends the parameters missing from the url as a "{&...}" template expression
        private fun formatUrl(url: String): String {
            // For "x{&v,action}", v and action are found and the result is
            // "x{&v,action}{&timestamp,duration}".
            val params = listOf(VER, ACTION, TIMESTAMP, DURATION).filterNot { key ->
                urlContainsParam(url, key)
            }

            return if (params.isEmpty()) url else params.joinToString(",", "$url{&", "}")
        }

        /**
         * Recognises a key only inside a "{&...}" expression, as its first, a middle or its last
         * name.
         */
        private fun urlContainsParam(url: String, key: String): Boolean {
            return url.contains("{&$key") || url.contains(",$key,") || url.contains(",$key}")
        }

        /**
         * Only malformed-template errors are caught; the null makes createIfValid return no
         * listener.
         */
        private fun createTemplate(template: String): UriTemplate? {
            return try {
                UriTemplate.buildFromTemplate(template).build()
            } catch (e: MalformedUriTemplateException) {
                Log.e(this, e)
                null
            }

        }
    }
}
