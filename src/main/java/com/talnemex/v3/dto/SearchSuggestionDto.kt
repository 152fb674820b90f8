/*
 * Holds the text of one search suggestion, which may be null.
 */
package com.talnemex.v3.dto

class SearchSuggestionDto(
    val value: String?
)
