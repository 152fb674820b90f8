/*
 * Unwraps the single program from a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ProgramDto

import rx.functions.Func1

internal object ProgramByIdMapper : Func1<OneItemResponse<ProgramDto>, ProgramDto> {
    /**
     * Throws a NullPointerException when data is null.
     */
    override fun call(response: OneItemResponse<ProgramDto>): ProgramDto = response.data!!
}
