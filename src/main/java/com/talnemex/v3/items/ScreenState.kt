/*
 * Pairs a screen status with optional content, which defaults to null.
 */
package com.talnemex.v3.items

data class ScreenState<Content>(
    val status: ScreenStatus,
    val content: Content? = null
)
