package com.talnemex.eventbasedplayer.state

/**
 * Sealed, so a when over a state covers only Idle, Loading and Active with no else branch.
 */
sealed class PlayerState {
    /**
     * Player state when no content is loading or playing.
     * @param causedByError true if [Idle] state is caused by an error.
     */
    data class Idle(val causedByError: Boolean = false) : PlayerState()

    object Loading : PlayerState()

    data class Active(val playbackState: PlaybackState) : PlayerState()
}
