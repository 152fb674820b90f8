/*
 * Pairs a string id with an integer watch-progress percentage.
 */
package com.talnemex.v3.items

data class WatchProgressInfo(
    val id: String,
    val percents: Int
)
