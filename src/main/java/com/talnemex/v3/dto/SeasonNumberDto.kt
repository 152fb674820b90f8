/*
 * Wraps one integer season number in a data class, so instances compare by value.
 */
package com.talnemex.v3.dto

data class SeasonNumberDto(
    val number: Int
)
