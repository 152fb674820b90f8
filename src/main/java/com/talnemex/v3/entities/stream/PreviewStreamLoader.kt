/*
 * Loads a channel's stream URL for preview after a short delay, and publishes it only when the
 * channel has playable info and access is allowed. Each load waits, reads the channel details from
 * the cache, checks access to the content, and then loads the stream. It pushes the channel id
 * paired with the URL into a subject that observers read through observe().
 */
package com.talnemex.v3.entities.stream

import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.api.Api
import com.talnemex.data.StreamData
import java.util.concurrent.TimeUnit
import kotlin.Pair
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject

class PreviewStreamLoader {
    /**
     * Starts as an empty pair, so subscribers get a value at once. It then holds channel id to
     * stream URL, with an empty URL when the stream has none.
     */
    val streamSubject = BehaviorSubject.create(Pair("", ""))

    private val streamLoader = StreamLoader()

    fun loadByChannelId(id: String) = loadByChannelId(id, streamRequestDelay)

    fun loadByChannelId(id: String, requestDelay: Long) = Single.just(Unit)
        .delay(requestDelay, TimeUnit.MILLISECONDS)
        .flatMap {
            ChannelsDetailsCache.get(id)
                .flatMap {
                    it?.playableInfo?.let {
                        Api().checkIsAccessAllowed(it.content)
                            .flatMap {
                                // The URL reaches streamSubject as a side effect, while the
                                // StreamData is also returned to the caller.
                                if (it) {
                                    streamLoader.load(id).doOnSuccess {
                                        streamSubject.onNext(id to it.url.orEmpty())
                                    }
                                } else {
                                    Observable.empty<StreamData>().toSingle()
                                }

                            }
                    } ?: Observable.empty<StreamData>().toSingle()
                }
        }

    fun observe() = streamSubject.asObservable()

    companion object {
        // Default delay in milliseconds, used by the one-argument loadByChannelId.
        private const val streamRequestDelay = 300L
    }
}
