/*
 * Holds a rating from a named source and offers lookups by source.
 */
package com.talnemex.v3.dto

class RatingDto(
    val source: String,
    val value: Float
) {
    companion object {
        fun imdb(from: List<RatingDto>?) = firstWithSource(from, "imdb")
        fun kinopoisk(from: List<RatingDto>?) = firstWithSource(from, "kinopoisk")

        // A zero rating is treated as missing
        private fun firstWithSource(from: List<RatingDto>?, source: String): Float? {
            // Takes the first entry whose source matches exactly, so later duplicates are ignored;
            // a null list or no match also gives null.
            return from?.firstOrNull { it.source == source }?.value?.takeIf { it != 0f }
        }
    }

}
