/*
 * Holds mutable playback state for one source. cleanup restores every field to its declared
 * default, while cleanupUrls clears only mUrl and keeps the position, duration, error and source
 * id.
 */
package com.talnemex.libmediaplayercommon.base.player;

public class PlayerData
{
    public int          mPlaybackPosition = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
    public int          mVodDuration = -1;
    public String       mUrl = null;
    public int          mError = 0;
    public String       mSourceId = null;

    public void cleanup()
    {
        mPlaybackPosition = IMediaPlayer.UNDEFINED_PLAYBACK_POSITION;
        mVodDuration = -1;
        mUrl = null;
        mError = 0;
        mSourceId = null;
    }
    
    public void cleanupUrls()
    {
        mUrl = null;
    }
}
