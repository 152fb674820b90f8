/*
 * Serializable page request keyed by a list of ids, 30 per page by default.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class PaginatedByIdsParams(
    val ids: List<String>,
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
