/*
 * Wraps a single header text string, with data-class equality and copy.
 */
package com.talnemex.v3.items

data class ContinueWatchingHeader(
        val text: String
)
