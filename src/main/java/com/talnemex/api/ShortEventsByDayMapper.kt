/*
 * Returns the program events from a list response, in the order the response holds them.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ProgramEventDto

import rx.functions.Func1

internal object ShortEventsByDayMapper :
    Func1<ListItemsResponse<ProgramEventDto>, List<ProgramEventDto>> {
    override fun call(response: ListItemsResponse<ProgramEventDto>): List<ProgramEventDto> {
        // Events are neither sorted nor grouped here.
        return response.data
    }
}
