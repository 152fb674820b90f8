/*
 * Supplies a TalneMexMediaPlayer whose inner player does nothing. createNewPlayer returns an
 * anonymous IMediaPlayer whose setters, playback controls and listener registrations all have
 * empty bodies, and whose queries return fixed values: false, 0, null or an empty array. Listeners
 * passed to this inner player are discarded, so it never invokes any callback. Callers can
 * therefore drive it through prepare, start and stop without errors, but no prepared, completion
 * or error event will arrive from it.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;

public class EmptyMediaPlayer extends TalneMexMediaPlayer
{
    /**
     * The source is ignored and a new stateless instance is built on every call.
     */
    @Override
    protected IMediaPlayer createNewPlayer(StreamSource source) throws IOException, IllegalStateException
    {
        return new IMediaPlayer()
        {
            @Override
            public PlayerTrackInfo[] getTracks() throws IllegalStateException
            {
                // An empty array rather than null, so callers can iterate over it without a null
                // check.
                return new PlayerTrackInfo[0];
            }

            // Both setDataSource overloads accept any argument, including null, and never throw.
            @Override
            public void setDataSource(StreamSource source) throws IllegalStateException, IOException,
                    IllegalArgumentException, SecurityException
            {
            }

            @Override
            public void setDataSource(FileDescriptor fd) throws IllegalStateException, IOException,
                    IllegalArgumentException, SecurityException
            {
            }

            @Override
            public void setDisplay(SurfaceHolder sh)
            {
            }

            @Override
            public void setSurface(Surface surface)
            {
            }

            @Override
            public void setVideoScalingMode(int mode)
            {
            }

            @Override
            public void prepare() throws IllegalStateException, IOException
            {
            }

            // No prepared callback will follow, because the listener setter below discards its
            // argument.
            @Override
            public void prepareAsync() throws IllegalStateException, IOException
            {
            }

            @Override
            public boolean isPlaying()
            {
                // Reports not playing even after start().
                return false;
            }

            @Override
            public void seekTo(int msec) throws IllegalStateException
            {
            }

            @Override
            public boolean setSurfaceView(SurfaceView surface)
            {
                // Always reports failure, whereas AndroidMediaPlayer returns true when the display
                // is attached.
                return false;
            }

            @Override
            public void start() throws IllegalStateException
            {
            }

            @Override
            public void stop() throws IllegalStateException
            {
            }

            @Override
            public void pause() throws IllegalStateException
            {
            }

            @Override
            public int getVideoHeight()
            {
                // Width and height are both 0, so no video size is ever known.
                return 0;
            }

            @Override
            public int getVideoWidth()
            {
                return 0;
            }

            @Override
            public int getCurrentPosition()
            {
                return 0;
            }

            @Override
            public int getDuration()
            {
                // A duration of 0 is neither the -1 that AndroidMediaPlayer uses to block pausing
                // nor the positive value it needs for deferred seeks.
                return 0;
            }

            @Override
            public void reset()
            {
            }

            @Override
            public void release()
            {
            }

            @Override
            public void setAudioStreamType(int streamtype)
            {
            }

            @Override
            public void setLooping(boolean looping)
            {
            }

            @Override
            public void setVolume(float leftVolume, float rightVolume)
            {
            }

            // Each listener setter drops its listener, so nothing is ever called back.
            @Override
            public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
            {
            }

            @Override
            public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
            {
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener)
            {
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener)
            {
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener)
            {
            }

            @Override
            public void setOnInfoListener(OnInfoListener listener)
            {
            }

            @Override
            public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
            {
            }

            @Override
            public void setOnTimedTextListener(OnTimedTextListener listener) {
            }

            @Override
            public void setScreenOnWhilePlaying(boolean screenOn)
            {
            }

            @Override
            public void selectBandwidth(int min, int max) throws IllegalStateException
            {
            }

            @Override
            public void setLicenceServer(String licenceServerUrl)
            {
            }

            @Override
            public void setStatistic(boolean isEnabled)
            {

            }

            @Override
            public boolean canPause()
            {
                // Pausing and seeking in both directions are all reported as unsupported.
                return false;
            }

            @Override
            public boolean canSeekBackward()
            {
                return false;
            }

            @Override
            public boolean canSeekForward()
            {
                return false;
            }

            @Override
            public void setLanguage(String selectedLanguage)
            {

            }

            @Override
            public void setLanguage(String selectedAudio, String selectedSubtitle)
            {

            }

            @Override
            public String[] getStatistic()
            {
                // Returns null like AndroidMediaPlayer, so callers must handle a null statistics
                // array.
                return null;
            }

            @Override
            public int getAudioSessionId()
            {
                // Session id, buffer percentage and player type are all fixed at 0.
                return 0;
            }

            @Override
            public int getBufferPercentage()
            {
                return 0;
            }

            @Override
            public int getPlayerType()
            {
                // The same type value that AndroidMediaPlayer returns.
                return 0;
            }

        };
    }
}
