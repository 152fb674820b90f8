/*
 * Unwraps the MatchDetailsDto from a one-item response, where the !! makes a null data field throw
 * a NullPointerException rather than yield null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.MatchDetailsDto
import rx.functions.Func1

internal object MatchDetailsResponseMapper : Func1<OneItemResponse<MatchDetailsDto>, MatchDetailsDto> {
    override fun call(response: OneItemResponse<MatchDetailsDto>): MatchDetailsDto = response.data!!
}
