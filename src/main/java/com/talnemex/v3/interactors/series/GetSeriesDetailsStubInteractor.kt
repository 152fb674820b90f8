/*
 * Fetches series details by series id and maps them to a BaseVodInfo. Unlike the episode-based
 * lookup, it caches nothing.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.BaseVodInfo
import rx.Single

class GetSeriesDetailsStubInteractor : SingleInteractor<BaseVodInfo, String> {

    override fun interact(params: String): Single<BaseVodInfo> {
        return Api().getSeriesDetails(params)
                .map { BaseVodInfo.fromSeriesDto(it) }
    }
}
