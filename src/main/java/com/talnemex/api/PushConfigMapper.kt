/*
 * Picks the mqtt push config out of the config carried by a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.configs.PushConfigDto
import com.talnemex.v3.dto.configs.StbConfigDto

import rx.functions.Func1

internal object PushConfigMapper : Func1<OneItemResponse<StbConfigDto>, PushConfigDto> {
    /**
     * Null data throws here through the !!.
     */
    override fun call(t: OneItemResponse<StbConfigDto>): PushConfigDto = t.data!!.mqtt
}
