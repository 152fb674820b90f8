package com.talnemex.eventbasedplayer.state

/**
 * Information about available seek modes and related to content type
 */
sealed class SeekInfo {
    /**
     * Current [BaseMediaSample] position is out of event range and seeking should be done to air
     */
    object ToAir : SeekInfo()

    /**
     * The seek to the specified direction edge is available in current position
     *
     * @param direction the direction of seeking
     */
    data class ToDirection(val direction: RewindDirection) : SeekInfo()

    /**
     * Current [BaseMediaSample] position is in event range and seeking one event to the specified direction is available.
     *
     * @param direction the direction of seeking
     */
    data class ToEvent(val direction: RewindDirection) : SeekInfo()
}
