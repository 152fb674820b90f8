/*
 * Unwraps the series details from a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.SeriesDetailsDto

import rx.functions.Func1

internal object SeriesDetailsMapper : Func1<OneItemResponse<SeriesDetailsDto>, SeriesDetailsDto> {
    /**
     * Throws a NullPointerException through the !! when data is null.
     */
    override fun call(response: OneItemResponse<SeriesDetailsDto>): SeriesDetailsDto = response.data!!
}
