/*
 * Passes data through as nullable, unlike the other one-item mappers, so a missing MovieDetailsDto
 * yields null rather than an exception.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.MovieDetailsDto
import rx.functions.Func1

internal object MovieDetailsResponseMapper : Func1<OneItemResponse<MovieDetailsDto>, MovieDetailsDto?> {
    override fun call(response: OneItemResponse<MovieDetailsDto>): MovieDetailsDto? = response.data
}
