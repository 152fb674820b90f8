/*
 * Pairs any value with a millisecond epoch timestamp that defaults to construction time.
 */
package com.talnemex.v3.items

data class WithTimestamp<T>(
    val timestamp: Long = System.currentTimeMillis(),
    val data: T
)
