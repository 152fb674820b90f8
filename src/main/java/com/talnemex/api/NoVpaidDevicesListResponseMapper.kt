/*
 * Unwraps the NoVpaidDevicesListDto from a one-item response, and the !! throws a
 * NullPointerException if the response carries no data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import rx.functions.Func1

internal object NoVpaidDevicesListResponseMapper : Func1<OneItemResponse<NoVpaidDevicesListDto>, NoVpaidDevicesListDto> {
    override fun call(response: OneItemResponse<NoVpaidDevicesListDto>): NoVpaidDevicesListDto = response.data!!
}
