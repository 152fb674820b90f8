/*
 * Provides the no-VPAID device list as a Single, backed by one shared RxSingleCache built with a
 * 60-minute reset timeout.
 */
package com.talnemex.ad

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import com.talnemex.v3.items.NoVpaidDevicesList
import java.util.concurrent.TimeUnit
import rx.Single

object NoVpaidDevicesListCache {
    /**
     * A failed request is replaced by an empty DTO, so subscribers get an empty list instead of an
     * error.
     */
    private val cache = RxSingleCache(
            resetByTimeoutMs = TimeUnit.MINUTES.toMillis(60),
            create = {
                Api().getNoVpaidDevicesList()
                        .onErrorReturn { emptyDevicesList() }
                        .map(NoVpaidDevicesList.Companion::fromDto)
            }
    )

    fun get(): Single<NoVpaidDevicesList> = cache.get()

    // Fallback used when the request fails
    private fun emptyDevicesList(): NoVpaidDevicesListDto = NoVpaidDevicesListDto(
            emptyList(),
            emptyList(),
            emptyList()
    )
}
