package com.talnemex.eventbasedplayer.state

/**
 * The size of content in px
 *
 * @property width the width of content
 * @property height the height of content
 */
data class Size(val width: Int, val height: Int) {
    /**
     * Returns true only if both [width] and [height] have the values greater than zero
     */
    val isValid: Boolean = width > 0 && height > 0
}
