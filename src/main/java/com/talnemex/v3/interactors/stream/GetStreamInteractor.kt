/*
 * Loads stream data for a playable item by passing its content and Chromecast flag straight to the
 * StreamLoader that each interactor instance creates and holds.
 */
package com.talnemex.v3.interactors.stream

import com.talnemex.data.StreamData
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.PlayableContent

import rx.Single

class GetStreamInteractor : SingleInteractor<StreamData, GetStreamInteractor.Params> {
    private val loader = StreamLoader()

    /**
     * Callers that omit isChromecast get the non-Chromecast load, because the flag defaults to
     * false.
     */
    data class Params(val content: PlayableContent, val isChromecast: Boolean = false)

    override fun interact(params: Params): Single<StreamData> =
            loader.load(params.content, params.isChromecast)
}
