/*
 * Extracts the ConfigDto from a one-item response, and the !! throws a NullPointerException when
 * data is missing.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.configs.ConfigDto
import rx.functions.Func1

internal object ConfigResponseMapper : Func1<OneItemResponse<ConfigDto>, ConfigDto> {
    override fun call(response: OneItemResponse<ConfigDto>): ConfigDto = response.data!!
}
