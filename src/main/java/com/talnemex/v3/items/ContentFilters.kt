/*
 * Serializable sets of language, country and genre IDs; every set defaults to empty.
 */
package com.talnemex.v3.items

import java.io.Serializable

data class ContentFilters(
    val languagesIds: Set<String> = emptySet(),
    val countriesIds: Set<String> = emptySet(),
    val genresIds: Set<String> = emptySet()
) : Serializable
