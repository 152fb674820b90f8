/*
 * Unwraps a program event list response into its data list for an RxJava map step.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ProgramEventDto
import rx.functions.Func1

object ShortEventsByProgramMapper : Func1<ListItemsResponse<ProgramEventDto>, List<ProgramEventDto>> {
    override fun call(response: ListItemsResponse<ProgramEventDto>) = response.data
}
