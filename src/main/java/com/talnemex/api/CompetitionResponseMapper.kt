/*
 * Unwraps the single CompetitionDto from its response, where the !! throws a NullPointerException
 * when data is null instead of returning null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.CompetitionDto
import rx.functions.Func1

internal object CompetitionResponseMapper : Func1<OneItemResponse<CompetitionDto>, CompetitionDto> {
    override fun call(response: OneItemResponse<CompetitionDto>): CompetitionDto = response.data!!
}
