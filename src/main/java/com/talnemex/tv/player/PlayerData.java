package com.talnemex.tv.player;

/**
 * Class for holding information that has been collected from player
 *
 */

public class PlayerData {
    // VoD information
    /**
     * VoD duration. Set to UNDEFINED_PLAYBACK_POSITION if VoD duration is not set yet
     */
    public int mVodDuration;
    /**
     * Playback position
     */
    public int mPlaybackPosition;

    public String mUrl;


    /**
     Player error
     */
    public int   mError;


    public String mSourceId;

    public PlayerData() {
        // Both start at UNDEFINED_PLAYBACK_POSITION (-1) so an unset value differs from a real
        // position 0.
        mPlaybackPosition   = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
        mVodDuration        = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
        mUrl                = null;
        mError              = 0;
        mSourceId               = null;
    }

    /**
     * Returns every field to its constructor state for reuse with a new source.
     */
    public void cleanup() {
        mPlaybackPosition   = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
        mVodDuration        = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
        mUrl                = null;
        mError              = 0;
        mSourceId          = null;
    }
    /**
     * Clears only the URL; position, duration, error and source id are kept.
     */
    public void cleanupUrls() {
        mUrl                = null;
    }
}
