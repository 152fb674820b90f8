/*
 * Holds content filters with offset and limit, defaulting to offset 0 and limit 30, and is
 * Serializable.
 */
package com.talnemex.v3.items.params

import com.talnemex.v3.items.ContentFilters
import java.io.Serializable

data class PaginationWithFiltersParams(
    val filter: ContentFilters = ContentFilters(),
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
