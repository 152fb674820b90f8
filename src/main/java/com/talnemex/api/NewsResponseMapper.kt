/*
 * Unwraps the NewsDto from a one-item response, and a null data field makes the !! throw a
 * NullPointerException.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.NewsDto
import rx.functions.Func1

internal object NewsResponseMapper : Func1<OneItemResponse<NewsDto>, NewsDto> {
    override fun call(response: OneItemResponse<NewsDto>): NewsDto = response.data!!
}
