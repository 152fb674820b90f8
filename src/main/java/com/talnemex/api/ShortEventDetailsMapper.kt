/*
 * Unwraps one program event from a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ProgramEventDto

import rx.functions.Func1

internal object ShortEventDetailsMapper : Func1<OneItemResponse<ProgramEventDto>, ProgramEventDto> {
    override fun call(response: OneItemResponse<ProgramEventDto>): ProgramEventDto {
        // A response without data makes the !! throw a NullPointerException.
        return response.data!!
    }
}
