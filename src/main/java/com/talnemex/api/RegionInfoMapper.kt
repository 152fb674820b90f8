/*
 * Passes on the region info from a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.RegionInfoDto

import rx.functions.Func1

internal object RegionInfoMapper : Func1<OneItemResponse<RegionInfoDto>, RegionInfoDto?> {
    /**
     * Null data is returned as null, not thrown.
     */
    override fun call(t: OneItemResponse<RegionInfoDto>): RegionInfoDto? = t.data
}
