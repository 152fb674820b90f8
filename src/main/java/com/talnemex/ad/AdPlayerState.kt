package com.talnemex.ad

/**
 * State of the ad shown in the interactive ad view.
 */
sealed class AdPlayerState {

    /**
     * No ad is playing and no ad is needed
     */
    object Idle : AdPlayerState()

    /**
     * No ad is playing currently but an ad is being loaded
     */
    object Loading : AdPlayerState()

    /**
     * Ad was played and is not needed anymore
     */
    object Completed : AdPlayerState()

    /**
     * Ad is playing
     *
     * @param webPlayerUrl URL of the interactive ad player webpage
     * @param webPlayerParams Parameters passed to the interactive ad player page
     * @param controlsVisible Whether playback controls should be visible
     * @param loadingIndicatorVisible Whether loading indicator should be visible
     * @param onAdSequenceStarted Callback which should be called when ad starts playing
     * @param onAdSequenceCompleted Callback which should be called when ad should be closed
     * @param onAdChunkStarted Callback which should be called when ad chunk starts playing
     * @param onAdChunkCompleted Callback which should be called when ad chunk should be closed
     */
    data class Active(
        val webPlayerUrl: String,
        val webPlayerParams: AdWebPlayerParams,
        val controlsVisible: Boolean,
        val loadingIndicatorVisible: Boolean,
        val onAdSequenceStarted: () -> Unit,
        val onAdSequenceCompleted: () -> Unit,
        val onAdChunkStarted: () -> Unit,
        val onAdChunkCompleted: () -> Unit
    ) : AdPlayerState()

}
