package com.talnemex.eventbasedplayer.state

/**
 * The direction for content rewinding
 */
enum class RewindDirection {
    /**
     * Rewind to the future
     */
    FORWARD,

    /**
     * Rewind to the past
     */
    BACKWARD
}
