/*
 * Serializable page request for a page's collections, ten per page by default.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class CollectionsParams(
    val pageId: String,
    val offset: Int = 0,
    val limit: Int = 10
) : Serializable
