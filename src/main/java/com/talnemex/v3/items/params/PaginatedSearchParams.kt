package com.talnemex.v3.items.params

import java.io.Serializable

/**
 * Page request for a search query, 30 results per page by default.
 */
data class PaginatedSearchParams(
    val query: String,
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
