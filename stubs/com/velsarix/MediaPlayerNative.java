package com.velsarix;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native player of the device library com.velsarix (its .so is not in the tree).
 * It plays through android.media.MediaPlayer and takes the tracks of an HLS source from its master
 * playlist (the variants, an audio-only variant, audio and subtitle renditions, and "auto" as id 0);
 * choosing a bandwidth or a language marks the track that plays, and a switch of variant is reported
 * as the native player reports it (info -1101, MEDIA_INFO_BANDWIDTH_PLAYBACK, with the bitrate). DRM,
 * DNS and the download storage of the native engine do nothing, and it reports no stored content.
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

    /** A track of the playing stream; the types are those of PlayerTrackInfo (1 video, 2 audio, 3 timed text). */
    public static class TrackInfo {
        final int mType;
        final int mBitrate;
        final String mName;
        final String mLanguage;
        final int mWidth;
        final int mHeight;
        final int mId;
        boolean mPlayback;

        TrackInfo(int type, int bitrate, String name, String language, int width, int height, int id) {
            mType = type;
            mBitrate = bitrate;
            mName = name;
            mLanguage = language;
            mWidth = width;
            mHeight = height;
            mId = id;
        }

        public int getTrackType() { return mType; }
        public boolean isPlayback() { return mPlayback; }
        public int getBitrate() { return mBitrate; }
        public String getName() { return mName; }
        public String getLanguage() { return mLanguage; }
        public int getWidth() { return mWidth; }
        public int getHeight() { return mHeight; }
        public long getSize() { return 0; }
        public int getId() { return mId; }
    }

    public static class StorageInfo {
        public String mId;
        public int mDuration;
        public double mExpirationDate;
    }

    private final MediaPlayerNativeCommon mCommon = new MediaPlayerNativeCommon();
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final List<TrackInfo> mTracks = new ArrayList<>();
    private final Handler mEvents = new Handler(Looper.getMainLooper());
    private int mBandwidth;
    private OnInfoListener mInfoListener;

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
        readTracks(path);
        setLanguage(language, null);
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
    public void setLanguage(String language) { setLanguage(language, null); }

    /** Plays the audio rendition in the language given, and the subtitles in the second language where a track has it. */
    public synchronized void setLanguage(String language, String subtitleLanguage) {
        if (language != null && play(2, t -> language.equals(t.mLanguage))) {
            play(3, t -> t.mLanguage.equals(subtitleLanguage));
        }
    }

    /** Plays the variant of that bitrate, 0 is "auto", and reports the switch; the limit is not kept. */
    public synchronized void selectBandwidth(int bitrate, int limit) {
        mBandwidth = bitrate;
        if (play(1, t -> t.mBitrate == bitrate)) {
            mEvents.post(() -> {
                if (mInfoListener != null) {
                    mInfoListener.onInfo(this, MediaPlayerNativeCommon.MEDIA_INFO_BANDWIDTH_PLAYBACK, bitrate);
                }
            });
        }
    }

    public synchronized TrackInfo[] getTracks() { return mTracks.toArray(new TrackInfo[0]); }

    /** Marks the first track of the type that matches as the one that plays; false (and no change) when none matches. */
    private boolean play(int type, Predicate<TrackInfo> match) {
        TrackInfo chosen = null;
        for (TrackInfo t : mTracks) {
            if (t.mType == type && chosen == null && match.test(t)) {
                chosen = t;
            }
        }
        if (chosen == null) {
            return false;
        }
        for (TrackInfo t : mTracks) {
            if (t.mType == type) {
                t.mPlayback = t == chosen;
            }
        }
        return true;
    }

    private synchronized void readTracks(String path) {
        mTracks.clear();
        if (path == null || !path.startsWith("http") || !Uri.parse(path).getPath().endsWith(".m3u8")) {
            return;
        }
        mTracks.add(new TrackInfo(1, 0, "", "", 0, 0, 0));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(path).openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                final String type = attribute(line, "TYPE");
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    final String[] size = attribute(line, "RESOLUTION").split("x");
                    mTracks.add(new TrackInfo(1, Integer.parseInt(attribute(line, "BANDWIDTH")), "", "",
                            size.length == 2 ? Integer.parseInt(size[0]) : 0, size.length == 2 ? Integer.parseInt(size[1]) : 0, mTracks.size()));
                } else if (line.startsWith("#EXT-X-MEDIA:") && (type.equals("AUDIO") || type.equals("SUBTITLES"))) {
                    final TrackInfo track = new TrackInfo(type.equals("AUDIO") ? 2 : 3, 0, attribute(line, "NAME"),
                            attribute(line, "LANGUAGE"), 0, 0, mTracks.size());
                    track.mPlayback = type.equals("AUDIO") && attribute(line, "DEFAULT").equals("YES");
                    mTracks.add(track);
                }
            }
        } catch (IOException | RuntimeException e) {
            mTracks.clear();
            return;
        }
        if (!play(1, t -> t.mBitrate == mBandwidth)) {
            play(1, t -> t.mId == 0);
        }
    }

    /** The value of a playlist tag's attribute, without quotes; "" when the line has none. */
    private static String attribute(String line, String name) {
        final Matcher m = Pattern.compile("[:,]" + name + "=(\"[^\"]*\"|[^,]*)").matcher(line);
        return m.find() ? m.group(1).replace("\"", "") : "";
    }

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
        mInfoListener = l;
        mPlayer.setOnInfoListener(l == null ? null : (mp, w, e) -> l.onInfo(this, w, e));
    }

    public void setOnSubtitleListener(OnSubtitleListener l) { }
}
