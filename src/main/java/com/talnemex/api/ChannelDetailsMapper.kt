/*
 * Unwraps a single-item channel details response for an Rx map step, returning its data field as
 * it is.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ChannelDetailsDto

import rx.functions.Func1

internal object ChannelDetailsMapper : Func1<OneItemResponse<ChannelDetailsDto>, ChannelDetailsDto> {
    override fun call(response: OneItemResponse<ChannelDetailsDto>) = response.data
}
