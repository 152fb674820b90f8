/*
 * Fetches stream data for a playable content or a channel id after an optional delay, and reuses
 * each result per content and Chromecast flag for ten minutes. Both public load overloads feed one
 * private load. It defers the lookup, sends content straight to StreamsCache and resolves an id
 * through ChannelsDetailsCache first. A device_not_linked failure triggers device linking and one
 * retry, while other errors pass through unchanged. loadByContentNoCache skips all of this and
 * returns a StreamItem.
 */
package com.talnemex.v3.entities.stream

import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.HttpError
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.data.StreamData
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import rx.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class StreamLoader {

    fun load(
        content: PlayableContent,
        isChromecast: Boolean = false,
        delayMs: Long = 0L
    ): Single<StreamData> = load(content, isChromecast, null, delayMs)

    fun load(
        id: String,
        isChromecast: Boolean = false,
        delayMs: Long = 0L
    ): Single<StreamData> = load(null, isChromecast, id, delayMs)

    /** Straight from the server, past the streams cache. */
    fun loadByContentNoCache(content: PlayableContent, isChromecast: Boolean = false): Single<StreamItem> =
        Api().getStreamItem(content.type.apiType, content.id, content.allowedDrms, isChromecast)

    private fun load(
        content: PlayableContent?,
        isChromecast: Boolean,
        id: String?,
        delayMs: Long
    ): Single<StreamData> {
        // Nothing is requested until subscription plus delayMs, so even a zero delay defers the
        // lookup to subscription time.
        return Single.just(Unit)
            .delay(delayMs, TimeUnit.MILLISECONDS)
            .flatMap {
                getStreamInternal(content, isChromecast, id)
                    ?.onErrorResumeNext {
                        // An unlinked device is linked first, then the stream is requested again
                        if (HttpError.hasError(it, "device_not_linked")) {
                            // If the retry fails again, even with device_not_linked, the error
                            // reaches the caller, because the retry sits outside this handler.
                            ApiUser().linkDevice().toSingle().flatMap {
                                getStreamInternal(content, isChromecast, id)
                            }
                        } else {
                            Single.error(it)
                        }
                    }
            }

    }

    /**
     * Content wins over id: when content is non-null, id is ignored. An id-based request ends in
     * the same cache entry as its content.
     */
    internal fun getStreamInternal(content: PlayableContent?, isChromecast: Boolean = false, id: String? = null): Single<StreamData>? =
        content?.let { StreamsCache[it, isChromecast] } ?: id?.let { getStreamForId(it, isChromecast) }

    private fun getStreamForId(id: String, isChromecast: Boolean) = ChannelsDetailsCache[id].flatMap { item ->
        item?.playableInfo?.content?.let { StreamsCache[it, isChromecast] }
    }

    internal object StreamsCache {
        data class StreamRequestParams(
            val content: PlayableContent,
            val isChromecast: Boolean
        )

        /**
         * There is one cache per distinct params pair, and nothing here removes entries, so the
         * map grows with each new content and flag pair.
         */
        private val cachesMap = ConcurrentHashMap<StreamRequestParams, RxSingleCache<StreamData>>()

        operator fun get(content: PlayableContent, isChromecast: Boolean): Single<StreamData> {
            return cachesMap.getOrPut(StreamRequestParams(content, isChromecast)) {
                // Results are reused for ten minutes; resetAfterError makes a failed request count
                // as expired so the next call requests again.
                RxSingleCache(resetAfterError = true, resetByTimeoutMs = TimeUnit.MINUTES.toMillis(10)) {
                    Api().getStream(
                        content.type.apiType,
                        content.id,
                        content.allowedDrms,
                        isChromecast
                    )
                }
            }.get()
        }
    }
}
