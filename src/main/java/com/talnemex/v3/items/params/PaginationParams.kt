/*
 * Serializable offset and limit pair whose limit defaults to the shared DEFAULT_LIMIT of 30.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class PaginationParams(
    val offset: Int = 0,
    val limit: Int = DEFAULT_LIMIT
) : Serializable {
    companion object {
        const val DEFAULT_LIMIT = 30
    }
}
