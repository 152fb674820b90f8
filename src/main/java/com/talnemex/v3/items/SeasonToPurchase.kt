/*
 * Holds a season id together with its season number.
 */
package com.talnemex.v3.items

data class SeasonToPurchase(
    val id: String,
    val number: Int
)
