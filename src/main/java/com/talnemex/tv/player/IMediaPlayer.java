package com.talnemex.tv.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Player contract that extends MediaController.MediaPlayerControl, so any implementation can be
 * handed directly to an Android MediaController.
 */
public interface IMediaPlayer extends MediaController.MediaPlayerControl {

    /**
     * Protocol strings returned by Stream.getProtocol(); each matches one StreamType value.
     */
    String PROTOCOL_RTSP = "rtsp";
    String PROTOCOL_HLS = "hls";
    String PROTOCOL_MSS = "mss";
    String PROTOCOL_DASH = "dash";
    String PROTOCOL_VIDEO_H264 = "h264";
    String PROTOCOL_AUDIO_MP4A = "mp4a";

    /**
     * DRM strings returned by Stream.getDRM(); each matches one DRMType value other than
     * DRM_TYPE_NONE.
     */
    String DRM_ADOBE = "adobedrm";
    String DRM_PLAYREADY = "playready";
    String DRM_CLEARKEY = "clearkey";
    String DRM_WIDEVINE = "widevine";
    String DRM_VMX = "verimatrix";
    String DRM_MARLIN = "marlin";
    String DRM_CENC = "cenc";

    public static final int MEDIA_ERROR_NONE = 0;

    /**
     * Declared static but not final, so any code may reassign these shared values at runtime.
     */
    public static int START_TO_PAUSE_TIMEOUT = 200;
    /**
     * Sentinel -1 marks a position or duration not known yet; PlayerData starts and resets to it.
     */
    public static int UNDEFINED_PLAYBACK_POSITION = -1;

    interface OnBufferingUpdateListener {
        /**
         * Called to update the buffering status of a media stream.
         *
         * @param mp      the MediaPlayer the update pertains to
         * @param percent the percentage of the content that has been
         *                buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during
         * playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }

    interface OnTimedTextListener {
        /**
         * Called to indicate an avaliable timed text
         *
         * @param mp the MediaPlayer associated with this callback
         * @param text the timed text
         *
         */
        void onTimedText(IMediaPlayer mp, String text);
    }

    /**
     * Returning false means the error was not consumed, so a caller may fall back to its own
     * handling.
     */
    interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the MediaPlayer the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error. Typically
         *              implementation dependant.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the MediaPlayer the info pertains to.
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info. Typically implementation
         *              dependant.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the MediaPlayer that issued the seek operation
         */
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * @param mp     the MediaPlayer associated with this callback
         * @param width  the width of the video
         * @param height the height of the video
         */
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * Order of constants matters only if ordinals are stored or compared elsewhere; add new values
     * at the end.
     */
    enum StreamType {
        STREAM_TYPE_RTSP,
        STREAM_TYPE_HLS,
        STREAM_TYPE_SMOOTH_STREAMING,
        STREAM_TYPE_MPEG_DASH,
        STREAM_TYPE_VIDEO_H264,
        STREAM_TYPE_AUDIO_MP4A,
    };

    enum DRMType {
        DRM_TYPE_NONE,
        DRM_TYPE_CENC,
        DRM_TYPE_WIDEVINE,
        DRM_TYPE_PLAYREADY,
        DRM_TYPE_VMX,
        DRM_TYPE_MARLIN,
        DRM_TYPE_CLEARKEY,
        DRM_TYPE_ADOBEDRM
    }

    /**
     * Pairs a stream format with its DRM scheme and maps both to protocol strings.
     */
    class Stream {
        StreamType mStreamType;
        DRMType mDrmType;

        public Stream(StreamType stream_type, DRMType drm_type) {
            this.mStreamType = stream_type;
            this.mDrmType = drm_type;
        }

        /**
         * Returns null for a null stream type; callers must handle it.
         */
        public String getProtocol() {
            if (mStreamType == StreamType.STREAM_TYPE_RTSP) {
                return PROTOCOL_RTSP;
            } else if (mStreamType == StreamType.STREAM_TYPE_HLS) {
                return PROTOCOL_HLS;
            } else if (mStreamType == StreamType.STREAM_TYPE_SMOOTH_STREAMING) {
                return PROTOCOL_MSS;
            } else if (mStreamType == StreamType.STREAM_TYPE_MPEG_DASH) {
                return PROTOCOL_DASH;
            } else if (mStreamType == StreamType.STREAM_TYPE_VIDEO_H264) {
                return PROTOCOL_VIDEO_H264;
            } else if (mStreamType == StreamType.STREAM_TYPE_AUDIO_MP4A) {
                return PROTOCOL_AUDIO_MP4A;
            } else {
                return null;
            }
        }

        /**
         * DRM_TYPE_NONE and null both fall through to null, so "no DRM" and "unset" look the same
         * to callers.
         */
        public String getDRM() {
            if (mDrmType == DRMType.DRM_TYPE_ADOBEDRM) {
                return DRM_ADOBE;
            } else if (mDrmType == DRMType.DRM_TYPE_PLAYREADY) {
                return DRM_PLAYREADY;
            } else if (mDrmType == DRMType.DRM_TYPE_VMX) {
                return DRM_VMX;
            } else if (mDrmType == DRMType.DRM_TYPE_WIDEVINE) {
                return DRM_WIDEVINE;
			}else if (mDrmType == DRMType.DRM_TYPE_CLEARKEY) {
				return DRM_CLEARKEY;
			} else if (mDrmType == DRMType.DRM_TYPE_MARLIN) {
                return DRM_MARLIN;
            } else if (mDrmType == DRMType.DRM_TYPE_CENC) {
                return DRM_CENC;
            } else {
                return null;
            }
        }
    }

    /**
     * Sets the optional licence server URL.
     *
     * @param url of licence server to set.
     */
    void setLicenceServer(String url);

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param url of media stream.
     */
    public void setDataSource(String url) throws IOException;

    /**
     * Sets the data source file descriptor to use.
     *
     * @param fd of media stream.
     */
    public void setDataSource(FileDescriptor fd) throws IOException;

    /**
     * Prepares the player for playback, asyncronously.
     */
    void prepareAsync() throws IOException;

    /**
     * Prepares the player for playback, syncronously.
     */
    void prepare() throws IOException;

    /**
     * Sets the SurfaceHolder to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    void setDisplay(SurfaceHolder sh);

	/**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media.
     *
     * @param surface The {@link Surface} to be used for the video portion of
     *                the media.
     */
	void setSurface(Surface surface);


    /**
     * Sets the {@link SurfaceView} to be used as the sink for the audio only
     * mode.
     *
     * @param surfaceView The {@link SurfaceView} to be used in audio only mode.
     */
    boolean setSurfaceView(SurfaceView surfaceView);

    /**
     * Sets video scaling mode.
     *
     * @param mode The scaling mode.
     */
    void setVideoScalingMode(int mode);

    /**
     * @return the width of the video
     */
    int getVideoWidth();

    /**
     * @return the height of the video
     */
    int getVideoHeight();

    /**
     * Sets whether the screen should stay on while playing.
     *
     * @param screenOn keep the screen on or not
     */
    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Stops playback.
     */
    void stop();

    /**
     * Release resources associated with this MediaPlayer object.
     */
    public void release();

    /**
     * Resets the MediaPlayer to its uninitialized state.
     */
    void reset();

    /**
     * Sets the player to be looping or non-looping.
     *
     * @param looping whether to loop or not
     */
    void setLooping(boolean looping);

    /**
     * Sets the volume on this player.
     *
     * @param leftVolume  left volume scalar
     * @param rightVolume right volume scalar
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * Sets the audio stream type.
     */
    void setAudioStreamType(int streamtype);

    /**
     * Gets the arrays that contains statistics
     *
     */
    String[] getStatistic();


    /**
     * Sets statistics
     *
     * @param enabled enable or disable statistics
     */
    void setStatistic(boolean enabled);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    /**
     * Integer tag identifying the implementation; EmptyMediaPlayer returns 0.
     */
    int getPlayerType();
}
