package com.talnemex.v3.items.params

import java.io.Serializable

/**
 * Page request for a search query, 30 results per page by default; a date filter adds its range
 * as epoch milliseconds (null for an open side), which the search requests do not send.
 */
data class PaginatedSearchParams(
    val query: String,
    val offset: Int = 0,
    val limit: Int = 30,
    val startDate: Long? = null,
    val endDate: Long? = null
) : Serializable
