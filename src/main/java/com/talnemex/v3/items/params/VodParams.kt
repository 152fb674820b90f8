/*
 * Serializable filtered paging arguments with default filters, offset 0 and limit 30.
 */
package com.talnemex.v3.items.params

import com.talnemex.v3.items.ContentFilters

import java.io.Serializable

data class VodParams(
    val filter: ContentFilters = ContentFilters(),
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
