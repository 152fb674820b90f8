/*
 * Declares the player contract that extends Android's MediaController.MediaPlayerControl. It
 * covers the lifecycle calls, data source and surface setup, track, language and bandwidth
 * selection, statistics, and a set of callback interfaces. The nested Stream class pairs a
 * StreamType with a DRMType and maps each one to the short protocol and DRM strings declared as
 * constants here. Each callback receives the IMediaPlayer that raised it, so one listener object
 * can serve several players.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

public interface IMediaPlayer extends MediaController.MediaPlayerControl
{
    /**
     * Each value maps to exactly one PROTOCOL_ constant in Stream.getProtocol. PROTOCOL_RAW has no
     * enum value, so getProtocol never returns it.
     */
    enum StreamType
    {
        STREAM_TYPE_RTSP,
        STREAM_TYPE_HLS,
        STREAM_TYPE_SMOOTH_STREAMING,
        STREAM_TYPE_MPEG_DASH,
        STREAM_TYPE_VIDEO_H264,
        STREAM_TYPE_AUDIO_MP4A,
    };

    /**
     * DRM_TYPE_NONE is the only value without a matching string constant, so Stream.getDRM returns
     * null for it.
     */
    enum DRMType
    {
        DRM_TYPE_NONE,
        DRM_TYPE_CENC,
        DRM_TYPE_WIDEVINE,
        DRM_TYPE_PLAYREADY,
        DRM_TYPE_VMX,
        DRM_TYPE_MARLIN,
        DRM_TYPE_CLEARKEY,
        DRM_TYPE_ADOBEDRM,
    }

    final static String PROTOCOL_RTSP = "rtsp";
    final static String PROTOCOL_HLS = "hls";
    final static String PROTOCOL_MSS = "mss";
    final static String PROTOCOL_DASH = "dash";
    final static String PROTOCOL_VIDEO_H264 = "h264";
    final static String PROTOCOL_AUDIO_MP4A = "mp4a";
    final static String PROTOCOL_RAW = "raw";

    final static String DRM_CENC = "cenc";
    final static String DRM_WIDEVINE = "widevine";
    final static String DRM_PLAYREADY = "playready";
    final static String DRM_VMX = "verimatrix";
    final static String DRM_MARLIN = "marlin";
    final static String DRM_CLEARKEY = "clearkey";
    final static String DRM_ADOBE = "adobedrm";

    /**
     * PlayerData.mError starts at 0 and is reset to 0, which matches this value.
     */
    final static int    MEDIA_ERROR_NONE = 0;
    /**
     * A negative sentinel, so it can never clash with a real position. PlayerData starts
     * mPlaybackPosition at this value and cleanup restores it.
     */
    final static int    UNDEFINED_PLAYBACK_POSITION = -1;
    final static int    START_TO_PAUSE_TIMEOUT = 200;
    
    /**
     * The fields have no setters and are package-private, so only the constructor or code in this
     * package can change the pair.
     */
    class Stream
    {
        public Stream(StreamType streamType, DRMType drmType)
        {
            mStreamType = streamType;
            mDrmType = drmType;
        }

        public StreamType getStreamType()
        {
            return mStreamType;
        }
        /**
         * Compares against each StreamType in turn. For example, STREAM_TYPE_SMOOTH_STREAMING
         * gives "mss" and STREAM_TYPE_AUDIO_MP4A gives "mp4a". A null mStreamType matches no
         * branch and returns null.
         */
        public String getProtocol()
        {
            if( mStreamType == StreamType.STREAM_TYPE_RTSP )
                return PROTOCOL_RTSP;
            else if( mStreamType == StreamType.STREAM_TYPE_HLS )
                return PROTOCOL_HLS;
            else if( mStreamType == StreamType.STREAM_TYPE_SMOOTH_STREAMING )
                return PROTOCOL_MSS;
            else if( mStreamType == StreamType.STREAM_TYPE_MPEG_DASH )
                return PROTOCOL_DASH;
            else if( mStreamType == StreamType.STREAM_TYPE_VIDEO_H264 )
                return PROTOCOL_VIDEO_H264;
            else if( mStreamType == StreamType.STREAM_TYPE_AUDIO_MP4A )
                return PROTOCOL_AUDIO_MP4A;
            else
                return null;
        }
        /**
         * Same lookup pattern as getProtocol. For example, DRM_TYPE_VMX gives "verimatrix". Both
         * DRM_TYPE_NONE and a null mDrmType fall through to null, so callers must check for null
         * before using the string.
         */
        public String getDRM()
        {
            if( mDrmType == DRMType.DRM_TYPE_ADOBEDRM )
                return DRM_ADOBE;
            else if( mDrmType == DRMType.DRM_TYPE_PLAYREADY )
                return DRM_PLAYREADY;
            else if( mDrmType == DRMType.DRM_TYPE_VMX )
                return DRM_VMX;
            else if( mDrmType == DRMType.DRM_TYPE_WIDEVINE )
                return DRM_WIDEVINE;
            else if ( mDrmType == DRMType.DRM_TYPE_CLEARKEY )
                return DRM_CLEARKEY;
            else if ( mDrmType == DRMType.DRM_TYPE_MARLIN )
                return DRM_MARLIN;
            else if ( mDrmType == DRMType.DRM_TYPE_CENC )
                return DRM_CENC;
            else
                return null;
        }
        StreamType mStreamType;
        DRMType mDrmType;
    };

    void prepare() throws IllegalStateException, IOException;
    void prepareAsync() throws IllegalStateException, IOException;
    void start() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void seekTo(int msec) throws IllegalStateException;
    void release();
    void reset();
    void setLooping(boolean looping);
    void setLicenceServer(String url);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnTimedTextListener(OnTimedTextListener listener);
    void setAudioStreamType(int streamtype);
    void setVideoScalingMode(int mode);
    void setScreenOnWhilePlaying(boolean screenOn);
    void setDisplay(SurfaceHolder surfaceHolder);
    /**
     * Unlike setDisplay and setSurface, this setter returns a boolean, so the caller learns
     * whether the view was taken.
     */
    boolean setSurfaceView(SurfaceView surfaceView);
    void setSurface(Surface surface);
    void setVolume(float leftVolume, float rightVolume);
    void setDataSource(FileDescriptor fd) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;
    void setDataSource(StreamSource streamSource) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;
    /**
     * Selection is made per track, so the trackId must name one of the tracks the player reports.
     */
    void selectBandwidth(int trackId, int bandwidth) throws IllegalStateException;
    boolean isPlaying();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    int getBufferPercentage();
    int getCurrentPosition();
    int getDuration();
    /**
     * Two overloads exist: one scopes the language to a track type, the other passes only the
     * language.
     */
    void setLanguage(String TrackType, String language);
    void setLanguage(String language);
    int getPlayerType();
    int getVideoWidth();
    int getVideoHeight();
    PlayerTrackInfo[] getTracks() throws IllegalStateException;
    /**
     * Switches statistics gathering on or off; getStatistic returns the gathered values as
     * strings.
     */
    void setStatistic(boolean isEnabled);
    String[] getStatistic();

    int getAudioSessionId();

    //=== Events 
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * onError and onInfo return a boolean, while every other callback returns void; both receive
     * two integer codes, what and extra.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, String text);
    }
}
