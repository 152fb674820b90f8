/*
 * Resolves a stream for playable content by combining a lookup of local downloads with a network
 * load. When a downloaded stream exists it is used, but its ads, heartbeat and analytics are taken
 * from the network result.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.functions.Func2

class GetStreamInteractor : SingleInteractor<StreamItem, GetStreamInteractor.Params> {

    private val loader = StreamLoader()

    override fun interact(params: Params): Single<StreamItem> {

        // When casting, the cache is skipped and null is emitted, so the network stream is used.
        val loadFromCache = Single.fromCallable {
            if (params.isChromecast) {
                null
            } else {
                // runBlocking blocks the subscribing thread until the suspend lookup finishes.
                runBlocking { DownloadsManager.getStreamIfDownloaded(params.content.id) }
            }
        }

        // zip waits for both sources, so the network load runs even when a download exists. A
        // failure in either source fails the result.
        return Single.zip(
            loadFromCache,
            loader.loadByContentNoCache(params.content, params.isChromecast),
            Func2 { offline, online ->
                when (offline) {
                    null -> online
                    else -> offline.copy(
                        ads = online.ads,
                        heartbeat = online.heartbeat,
                        analytics = online.analytics
                    )
                }
            }
        )
    }

    data class Params(
        val content: PlayableContent,
        val isChromecast: Boolean = false
    )
}
