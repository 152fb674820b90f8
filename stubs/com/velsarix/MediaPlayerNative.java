package com.velsarix;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Stand-in for the native player of the device library com.velsarix (its .so is not in the tree).
 * It plays through android.media.MediaPlayer: track selection, DRM, DNS and the download storage
 * of the native engine do nothing, and it reports no tracks and no stored content.
 */
public class MediaPlayerNative {
    public interface OnPreparedListener { void onPrepared(MediaPlayerNative mp); }
    public interface OnCompletionListener { void onCompletion(MediaPlayerNative mp); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayerNative mp); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayerNative mp, int percent); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayerNative mp, int width, int height); }
    public interface OnErrorListener { boolean onError(MediaPlayerNative mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayerNative mp, int what, int extra); }
    public interface OnSubtitleListener { void onSubtitle(String text); }

    public static class TrackInfo {
        public int getTrackType() { return 0; }
        public boolean isPlayback() { return false; }
        public int getBitrate() { return 0; }
        public String getName() { return ""; }
        public String getLanguage() { return ""; }
        public int getWidth() { return 0; }
        public int getHeight() { return 0; }
        public long getSize() { return 0; }
        public int getId() { return 0; }
    }

    public static class StorageInfo {
        public String mId;
        public int mDuration;
        public double mExpirationDate;
    }

    private final MediaPlayerNativeCommon mCommon = new MediaPlayerNativeCommon();
    private final MediaPlayer mPlayer = new MediaPlayer();

    public static void updateDNSServers(Context context) {
    }

    public MediaPlayerNativeCommon getCommon() { return mCommon; }

    public int getPlayerType() { return MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_TYPE_ANDROID; }

    public boolean setContext(Context context) { return true; }

    public boolean setContext(Context context, int drmType) { return true; }

    public String getContentAuthoritySystemId(Context context) { return null; }

    public boolean isRoot() { return false; }

    public void setDataSourceAndSelect(String path, int positionMs, String language, String sourceId,
                                       String licenceServerUrl) {
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDataSource(FileDescriptor fd) {
        try {
            mPlayer.setDataSource(fd);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void prepare() {
        try {
            mPlayer.prepare();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void prepareAsync() { mPlayer.prepareAsync(); }
    public void start() { mPlayer.start(); }
    public void pause() { mPlayer.pause(); }
    public void stop() { mPlayer.stop(); }
    public void reset() { mPlayer.reset(); }
    public void release() { mPlayer.release(); }
    public boolean isPlaying() { return mPlayer.isPlaying(); }
    public void seekTo(int msec) { mPlayer.seekTo(msec); }
    public int getCurrentPosition() { return mPlayer.getCurrentPosition(); }
    public int getDuration() { return mPlayer.getDuration(); }
    public int getAudioSessionId() { return mPlayer.getAudioSessionId(); }
    public void setVolume(float left, float right) { mPlayer.setVolume(left, right); }
    public void setSurface(Surface surface) { mPlayer.setSurface(surface); }
    public void setDisplay(SurfaceHolder holder) { mPlayer.setDisplay(holder); }
    public boolean setSurfaceView(SurfaceView view) { return false; }
    public void setScreenOnWhilePlaying(boolean screenOn) { mPlayer.setScreenOnWhilePlaying(screenOn); }
    public void setAudioStreamType(int streamType) { mPlayer.setAudioStreamType(streamType); }
    public void setVideoScalingMode(int mode) { mPlayer.setVideoScalingMode(mode); }
    public void setLooping(boolean looping) { mPlayer.setLooping(looping); }
    public void setSurfaceSize(int width, int height) { }
    public void onSurfaceChanged() { }
    public void onSurfaceChangePrepare() { }
    public void setStatistic(boolean enabled) { }
    public void setLanguage(String language) { }
    public void setLanguage(String language, String sourceId) { }
    public void selectBandwidth(int trackId, int bandwidthBs) { }
    public TrackInfo[] getTracks() { return new TrackInfo[0]; }

    public void setDataSourceStorage(String path, String contentId) throws IOException { }
    public void prepareAcyncStorage() { }
    public void setStorage(int destinationStorage) { }
    public void saveStorage(int priority) { }
    public void removeStorage(String id) { }
    public boolean isExistDownload(String id) { return false; }
    public StorageInfo[] getStorageTracks(String id) { return new StorageInfo[0]; }

    public void setOnPreparedListener(final OnPreparedListener l) {
        mPlayer.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mPlayer.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mPlayer.setOnBufferingUpdateListener(l == null ? null : (mp, p) -> l.onBufferingUpdate(this, p));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        mPlayer.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        mPlayer.setOnErrorListener(l == null ? null : (mp, w, e) -> l.onError(this, w, e));
    }

    public void setOnInfoListener(final OnInfoListener l) {
        mPlayer.setOnInfoListener(l == null ? null : (mp, w, e) -> l.onInfo(this, w, e));
    }

    public void setOnSubtitleListener(OnSubtitleListener l) { }
}
