/*
 * Returns a copy of the given VodParams with only the offset replaced.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.VodParams

internal object ShortSeriesParamsWithOffset : (VodParams, Int) -> VodParams {
    override fun invoke(prevParams: VodParams, offset: Int) = prevParams.copy(offset = offset)
}
