/*
 * Supplies a player that does nothing: the overridden factory returns an anonymous IMediaPlayer
 * whose setters, listener registrations and playback commands ignore their arguments, and whose
 * queries answer zero, false or null. No listener passed in is ever stored, so no prepared,
 * completion, error or other callback is ever raised. Callers that wait for onPrepared before
 * calling start never get that signal.
 */
package com.talnemex.tv.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;

public class EmptyMediaPlayer extends TalneMexMediaPlayer {

    /**
     * The application name is ignored. Every call builds a fresh anonymous instance with no state,
     * so two calls give two distinct objects that behave identically.
     */
    @Override
    protected IMediaPlayer createNewPlayer(String applicationName) {
        return new IMediaPlayer() {

            @Override
            public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) {
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
            }

            @Override
            public void setOnInfoListener(OnInfoListener listener) {
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
            }

            @Override
            public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            }

            @Override
            public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            }

            @Override
            public void setOnTimedTextListener(OnTimedTextListener listener) {
            }

            // Both data-source overloads drop the source without throwing, even though the
            // interface declares IOException, so a bad path never surfaces an error here.
            @Override
            public void setDataSource(String path) {
            }

            @Override
            public void setDataSource(FileDescriptor fileDescriptor) {
            }

            @Override
            public void setDisplay(SurfaceHolder display) {
            }

            @Override
            public void setSurface(Surface surface) {
            }

            // Returns false, telling the caller the SurfaceView was not taken for audio-only mode.
            @Override
            public boolean setSurfaceView(SurfaceView surfaceView) {
                return false;
            }

            @Override
            public void setVideoScalingMode(int videoScalingMode) {
            }

            @Override
            public void setScreenOnWhilePlaying(boolean screenOn) {
            }

            @Override
            public void setAudioStreamType(int streamtype) {
            }

            @Override
            public void setVolume(float leftVolume, float rightVolume) {
            }

            // Reports a 0 by 0 video, so layout code that sizes a view from these values gets an
            // empty area.
            @Override
            public int getVideoWidth() {
                return 0;
            }

            @Override
            public int getVideoHeight() {
                return 0;
            }

            // prepare and prepareAsync return at once without raising onPrepared, because no
            // OnPreparedListener was kept.
            @Override
            public void prepare() {
            }

            @Override
            public void prepareAsync() {
            }

            @Override
            public void reset() {
            }

            // Stays false even after start, since start changes no state.
            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void seekTo(int msec) {
            }

            @Override
            public void release() {
            }

            @Override
            public void setLooping(boolean looping) {
            }

            // Position and duration are 0, not UNDEFINED_PLAYBACK_POSITION (-1), so callers cannot
            // tell this player from one at the start of zero-length content.
            @Override
            public int getCurrentPosition() {
                return 0;
            }

            @Override
            public int getDuration() {
                return 0;
            }

            // Returns null rather than an empty array; code that iterates the statistics must
            // check for null first.
            @Override
            public String[] getStatistic() {
                return null;
            }

            @Override
            public void setStatistic(boolean enabled) {
            }

            @Override
            public void setLicenceServer(String url) {
            }

            // canPause and both seek checks answer false, so a MediaController bound to this
            // player treats pause and seeking as unavailable.
            @Override
            public boolean canPause() {
                return false;
            }

            @Override
            public boolean canSeekBackward() {
                return false;
            }

            @Override
            public boolean canSeekForward() {
                return false;
            }

            @Override
            public int getAudioSessionId() {
                return 0;
            }

            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public int getPlayerType() {
                return 0;
            }
        };
    }
}
