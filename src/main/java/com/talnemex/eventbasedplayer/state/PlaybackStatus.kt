/*
 * Coarse player status; MediaSessionWrapper maps IDLE and LOADING to STATE_NONE.
 */
package com.talnemex.eventbasedplayer.state

enum class PlaybackStatus {
    IDLE,
    LOADING,
    PAUSED,
    PLAYING,
    ERROR
}
