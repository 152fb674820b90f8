/*
 * Wraps a lazily created IMediaPlayer implementation, held in mPlayerImpl, behind the same
 * IMediaPlayer interface, so callers can configure the player before it exists. prepare or
 * prepareAsync builds that implementation through createNewPlayer, and preparePlayer then replays
 * the cached settings and data source into it. The wrapper registers itself as every listener of
 * the implementation. It forwards events to mListeners, whose first member is the state controller
 * that later gates start, pause and position queries, and then to the client's own listener; timed
 * text skips mListeners. Pause, start-then-pause, resume and seek can also run on a lazily created
 * single-thread scheduled executor, which release shuts down along with the implementation.
 */
package com.talnemex.tv.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.tv.states.IMediaPlayerEventsListener;
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerStateChangeListener;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.tv.states.MediaPlayerStateMachineAdapter;
import com.talnemex.tv.states.MediaPlayerStatesController;
import com.talnemex.tv.states.SpbMediaPlayerStatisticsAdapter;
import com.talnemex.utils.FileUtil;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements each IMediaPlayer callback interface, so preparePlayer can pass this one object as
 * every listener of the implementation. It also serves as the params provider handed to
 * SpbMediaPlayerStatisticsAdapter.
 */
@SuppressWarnings({"deprecation", "WeakerAccess", "SameParameterValue", "EmptyMethod", "unused"})
public class TalneMexMediaPlayer extends IMediaPlayerSettings implements IMediaPlayer, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnVideoSizeChangedListener, SpbMediaPlayerStatisticsAdapter.IMediaPlayerParamsProvider {

    public static final int MEDIA_ERROR_DEVICE_PROVISION = -2001;
    public static final int MEDIA_ERROR_DEVICE_NOT_SECURED = -2002;
    public static final int MEDIA_ERROR_CONTENT_NOT_ALLOWED = -2003;
    // onError never passes this code to the client error listener; it only reaches mListeners.
    public static final int MEDIA_ERROR_CODEC_FAILED = 201;

    public static final int MEDIA_DRM_ERROR_PROVISION = 1;
    public static final int MEDIA_DRM_ERROR_CERTIFICATE = 2;
    public static final int MEDIA_DRM_ERROR_CONTENT_NOT_ALLOWED = 3;
    public static final int MEDIA_DRM_ERROR_SECURITY = 4;
    public static final int MEDIA_DRM_ERROR_SECURITY_ROOT = 5;
    public static final int MEDIA_DRM_ERROR_SYSTEM_TIME = 6;
    public static final int MEDIA_DRM_ERROR_IO = 7;
    public static final int MEDIA_DRM_ERROR_OFFLINE_IO = 8;
    public static final int MEDIA_DRM_ERROR_NETWORK_IO = 9;
    public static final int MEDIA_DRM_ERROR_UNSUPPORTED = 10;

    public static final int MEDIA_INFO_BUFFERING = -1105;
    public static final int MEDIA_INFO_BANDWIDTH_PLAYBACK = -1101;
    public static final int MEDIA_INFO_PLAYLIST_READY = -1110;
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    public static final int MEDIA_INFO_FIRST_FRAME_RENDERED = -1202;
    public static final int MEDIA_INFO_DEVICE_DECODER_SUCCESS = -1300;
    public static final int MEDIA_INFO_DEVICE_DECODER_LAGGING = -1301;
    public static final int MEDIA_INFO_NEED_RESTART = -1400;

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BUFFER_LENGTH = -1107;

    public static final int MEDIA_INFO_QOS = -1103;
    public static final int MEDIA_INFO_STORAGE_PROGRESS = -1200;
    public static final int MEDIA_INFO_EXTRA_DEVICE_PROVISION_PROGRESS = 1;

    public static final String LANGUAGE_ENG = "eng";
    public static final String LANGUAGE_RUS = "rus";
    public static final String UNDETERMINED_LANGUAGE = "und";

    // Sentinel expiration values, negative so they cannot be confused with a real expiration.
    public static final int EXPIRATION_DATE_UKNOWN = -1;
    public static final int EXPIRATION_DATE_NONE = -2;

    // Delay in milliseconds that scheduleResume waits before running mResumeWorker.
    private static final int RESUME_TIMEOUT = 250;
    // Prefix that setDataSource() strips from a local path when the source starts with it.
    private static final String FILE_SCHEME = "file:";
    protected static final String HTTP = "http";

    // Created in the constructor and added to mListeners before any other listener, so it sees
    // every forwarded event; start, mPauseWorker, mResumeWorker and the duration and position
    // getters consult it.
    private final MediaPlayerStatesController mStatesController;

    private Bundle mParams;
    // The cached settings below start at -1, meaning "never set"; preparePlayer replays a setting
    // into a new implementation only when its value is 0 or more.
    private float mLeftVolume;
    private float mRightVolume;
    private int mAudioType;
    private int mScalingMode;
    // mLooping and mScreenOn hold three states: -1 unset, 0 false, 1 true; preparePlayer turns
    // them back into booleans with "> 0".
    private int mLooping;
    private int mScreenOn;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    // Stored only while no implementation exists; preparePlayer always passes it on, even when it
    // is still null.
    private String mLicenceServerUrl;
    // Reset to 0 in onPrepared and overwritten in onBufferingUpdate; getBufferPercentage asks the
    // implementation instead of reading this.
    private int mCurrentBufferPercentage;
    // The constructor seeds this with RTSP and HLS without DRM; getSupportedProtocols returns this
    // same list object, not a copy.
    protected ArrayList<Stream> mSupportedProtocols;
    // These DRM constants are enum ordinals, so reordering IMediaPlayer.DRMType changes their
    // values and mDrmType's meaning.
    public static final int MEDIA_PLAYER_DRM_TYPE_UNKNOWN = IMediaPlayer.DRMType.DRM_TYPE_NONE.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_CENC = IMediaPlayer.DRMType.DRM_TYPE_CENC.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_WV = IMediaPlayer.DRMType.DRM_TYPE_WIDEVINE.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_PLAY_READY = IMediaPlayer.DRMType.DRM_TYPE_PLAYREADY.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_VMX = IMediaPlayer.DRMType.DRM_TYPE_VMX.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_MARLIN = IMediaPlayer.DRMType.DRM_TYPE_MARLIN.ordinal();
    public static final int MEDIA_PLAYER_DRM_CLEAR_KEY = IMediaPlayer.DRMType.DRM_TYPE_CLEARKEY.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_ADOBE_DRM = IMediaPlayer.DRMType.DRM_TYPE_ADOBEDRM.ordinal();

    // Set by mStartPauseWorker right after start(); the next info, video-size or buffering event
    // clears it and queues mPauseWorker, while a later start() clears it without pausing.
    private boolean mDelayedPause;
    protected IMediaPlayer.OnCompletionListener mCompletionListener;
    // Start position handed to mListeners.onSetDataSource, -1 for none; set by
    // setDataSourceAndSelect and recreateMediaPlayer, and reset to -1 after a non-file source is
    // applied.
    protected int mSeekTo;
    protected String mDataSource;
    protected IMediaPlayer mPlayerImpl;
    protected int mDrmType;
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private IMediaPlayer.OnErrorListener mErrorListener;
    private IMediaPlayer.OnInfoListener mInfoListener;
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;
    protected OnSourcePreparedListener mSourcePreparedListener;
    // Created on the first setDataSource() call with arguments (0, 2, TimeUnit.SECONDS) and reused
    // afterwards; onVideoSizeChanged posts client callbacks through it, and its pending tasks are
    // cleared on a new source, on error and on release.
    protected DelayedActionController mVideoSizeChanged;
    protected final MediaPlayerEventsListenersCollector mListeners = new MediaPlayerEventsListenersCollector(this);
    // Pending seek target in milliseconds, -1 for none; volatile because caller threads write it
    // while mSeekWorker reads and resets it on the executor thread.
    protected volatile int mPlaybackPosition;

    // Created on demand by getExecutor and shut down and nulled by release; a later async call
    // creates a fresh executor.
    private ScheduledExecutorService mExecutor;
    protected final Runnable mPauseWorker;
    protected final Runnable mStartPauseWorker;
    protected final Runnable mResumeWorker;
    protected final Runnable mSeekWorker;

    // Every cached setting starts unset (-1); the worker runnables are built once here, so
    // repeated async calls reuse the same objects.
    public TalneMexMediaPlayer() {
        mStatesController = new MediaPlayerStatesController();
        mListeners.addListener(mStatesController);

        mLeftVolume = -1;
        mRightVolume = -1;
        mAudioType = -1;
        mScalingMode = -1;
        mLooping = -1;
        mScreenOn = -1;
        mCurrentBufferPercentage = 0;
        mSupportedProtocols = new ArrayList<>();
        mDelayedPause = false;
        mSeekTo = -1;
        mDrmType = MEDIA_PLAYER_DRM_TYPE_UNKNOWN;
        mPlaybackPosition = -1;
        mExecutor = null;
        // Pauses only if the implementation is playing and the state controller allows a pause, so
        // a stale queued pause does nothing. Each worker catches Throwable and logs it rather than
        // leaving it unseen in the discarded Future.
        mPauseWorker = new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "m_pauseWorker.run() ", isPlaying(), ",", mStatesController.isReadyForPause());
                try {
                    if (isPlaying() && mStatesController.isReadyForPause()) {
                        pause();
                    }
                } catch (Throwable e) {
                    LogTv.e(this, e);
                }
            }
        };

        // The order matters: start() clears mDelayedPause itself, so the flag must be set after
        // start() returns, or the deferred pause would be lost.
        mStartPauseWorker = new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "m_startPauseWorker.run() ");
                try {
                    start();
                    mDelayedPause = true;
                } catch (Throwable e) {
                    LogTv.e(this, e);
                }
            }
        };

        // Starts only when the stream has not started yet or is paused, so a resume queued during
        // playback does nothing.
        mResumeWorker = new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "m_resumeWorker.run() streamNotStarted:", mStatesController.streamNotStarted(), ", isStreamPaused:" + mStatesController.isStreamPaused());
                try {
                    if (mStatesController.streamNotStarted() || mStatesController.isStreamPaused()) {
                        start();
                    }
                } catch (Throwable e) {
                    LogTv.e(this, e);
                }
            }
        };
        // Reads the latest mPlaybackPosition rather than a captured value. If seekToAsync(1000)
        // and seekToAsync(5000) both run before the first worker does, that worker seeks to 5000
        // and resets to -1, and the second worker finds -1 and does nothing.
        mSeekWorker = new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "m_seekWorker.run() called, m_seekTo = ", mPlaybackPosition);
                try {
                    if (mPlaybackPosition != -1) {
                        seekTo(mPlaybackPosition);
                        mPlaybackPosition = -1;
                    }
                } catch (Throwable e) {
                    LogTv.e(this, e);
                }
            }
        };

        // Both entries use DRM_TYPE_NONE, so only unprotected RTSP and HLS streams are listed by
        // default.
        mSupportedProtocols.add(new IMediaPlayer.Stream(IMediaPlayer.StreamType.STREAM_TYPE_RTSP, IMediaPlayer.DRMType.DRM_TYPE_NONE));
        mSupportedProtocols.add(new IMediaPlayer.Stream(IMediaPlayer.StreamType.STREAM_TYPE_HLS, IMediaPlayer.DRMType.DRM_TYPE_NONE));
    }

    // Returns the live list, so changes made by a caller are seen by every later caller.
    public final ArrayList<Stream> getSupportedProtocols() {
        return mSupportedProtocols;
    }

    public boolean isComplete() {
        return mStatesController.isComplete();
    }

    // Sets the pending position without queuing a seek; mSeekWorker or recreateMediaPlayer will
    // pick it up later.
    public void setPlaybackPosition(int pos) {
        mPlaybackPosition = pos;
    }

    public boolean isPrepared() {
        return mStatesController.isPrepared();
    }

    // Forwarded only when an implementation exists; unlike the setters below, a value given
    // earlier is not cached for a later player.
    @Override
    public void setStatistic(boolean enable) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setStatistic(enable);
        }
    }

    // Returns null while no implementation exists.
    @Override
    public String[] getStatistic() {
        String[] result = null;
        if (mPlayerImpl != null) {
            result = mPlayerImpl.getStatistic();
        }
        return result;
    }

    // Caches the volume only while no implementation exists, and forwards it otherwise.
    // preparePlayer therefore replays whatever was cached before the first implementation was
    // created.
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVolume(leftVolume, rightVolume);
        } else {
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
        }
    }

    @Override
    public void setLicenceServer(String url) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLicenceServer(url);
        } else {
            mLicenceServerUrl = url;
        }
    }

    // Clears any start position. With no implementation yet, the path waits until preparePlayer
    // applies it.
    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mSeekTo = -1;
        if (mPlayerImpl != null) {
            setDataSource();
        }
    }

    // File-descriptor sources are rejected outright; local files must come in as a file path or a
    // "file:" URI.
    @Override
    public void setDataSource(FileDescriptor fd) {
        throw new IllegalArgumentException();
    }

    // This and the setters below forward to the current implementation if there is one, and always
    // cache the value so preparePlayer can replay it into a recreated player.
    @Override
    public void setSurface(Surface surface) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSurface(surface);
        }
        mSurface = surface;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setScreenOnWhilePlaying(screenOn);
        }
        mScreenOn = screenOn ? 1 : 0;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAudioStreamType(streamType);
        }
        mAudioType = streamType;
    }

    @Override
    public void setVideoScalingMode(int mode) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoScalingMode(mode);
        }
        mScalingMode = mode;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDisplay(sh);
        }
        mSurfaceHolder = sh;
    }

    @Override
    public void setLooping(boolean looping) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLooping(looping);
        }
        mLooping = looping ? 1 : 0;
    }

    // Stored even without an implementation, but then returns false because nothing could be
    // attached yet.
    @Override
    public boolean setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        if (mPlayerImpl != null) {
            return mPlayerImpl.setSurfaceView(surfaceView);
        }
        return false;
    }

    // Reports 0 until an implementation exists and the state controller says duration queries are
    // allowed, so callers never query an implementation that is not ready.
    @Override
    public int getCurrentPosition() {
        return mPlayerImpl != null && mStatesController.isReadyForGetDuration() ? mPlayerImpl.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayerImpl != null && mStatesController.isReadyForGetDuration() ? mPlayerImpl.getDuration() : 0;
    }

    // Null listeners are ignored, so the collector never holds null entries.
    public void addMediaPlayerEventsListener(final IMediaPlayerEventsListener listener) {
        if (listener == null)
            return;
        mListeners.addListener(listener);
    }

    // The state-change listener is wrapped in an adapter and registered like any other events
    // listener.
    public void addMediaPlayerStateChangeListener(final IMediaPlayerStateChangeListener listener) {
        if (listener == null)
            return;
        addMediaPlayerEventsListener(new MediaPlayerStateMachineAdapter(listener));
    }

    // Although the name says "set", it adds a listener; calling it twice registers two adapters.
    // Each adapter receives this player as its params provider.
    public void setMediaPlayerStatisticsListener(final ITalneMexMediaPlayerStatistics listener) {
        if (listener == null)
            return;
        addMediaPlayerEventsListener(new SpbMediaPlayerStatisticsAdapter(listener, this));
    }

    // Stores the client listener so that the wrapper's onVideoSizeChanged can forward to it; the
    // other listener setters below follow the same pattern.
    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnVideoSizeChangedListener(listener);
        }
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnPreparedListener(listener);
        }
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnCompletionListener(listener);
        }
        mCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnSeekCompleteListener(listener);
        }
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnBufferingUpdateListener(listener);
        }
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnErrorListener(listener);
        }
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnInfoListener(listener);
        }
        mInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnTimedTextListener(listener);
        }
        mOnTimedTextListener = listener;
    }

    // The executor is stopped first, so no queued worker can touch the implementation while it is
    // being released. Pending video-size callbacks are dropped before the listeners hear
    // onRelease. Client listeners are cleared before the implementation is released and nulled.
    @Override
    public void release() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        if (mVideoSizeChanged != null) {
            mVideoSizeChanged.clearTasks();
        }
        mListeners.onRelease();
        mPreparedListener = null;
        mBufferingUpdateListener = null;
        mCompletionListener = null;
        mSeekCompleteListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mVideoSizeChangedListener = null;

        if (mPlayerImpl != null) {
            mPlayerImpl.release();
            mPlayerImpl = null;
        }
    }

    // Listeners hear onPrepareSync before the implementation is created; a failure from the
    // implementation's prepare propagates without tearing the player down.
    @Override
    public void prepare() throws IOException {
        mListeners.onPrepareSync();
        if (null == mPlayerImpl) {
            mPlayerImpl = createNewPlayer(mDataSource);
        }
        mPlayerImpl.prepare();
    }

    // Creating the player also applies the data source, through preparePlayer and setDataSource().
    // On failure releasePlayer tears everything down, including release(), which also clears
    // client listeners and the executor, before the exception is rethrown.
    @Override
    public void prepareAsync() throws IOException {
        if (null == mPlayerImpl) {
            mPlayerImpl = createNewPlayer(mDataSource);
        }
        mListeners.onPrepareAsync();
        try {
            mPlayerImpl.prepareAsync();
        } catch (IllegalStateException e) {
            releasePlayer();
            throw e;
        } catch (IOException e) {
            releasePlayer();
            throw e;
        }
    }

    // Listeners are notified before the implementation is checked, so they see onPause even when
    // an IllegalStateException follows.
    @Override
    public void pause() {
        mListeners.onPause();
        if (mPlayerImpl != null) {
            mPlayerImpl.pause();
        } else {
            throw new IllegalStateException();
        }
    }

    // The state controller, not the implementation, decides whether a start is allowed; an
    // unprepared call returns without error or notification.
    @Override
    public void start() {
        // Not prepared yet: nothing to start
        if (!mStatesController.isPrepared()) {
            return;
        }

        // Restart a completed video from the beginning
        if (isComplete()) {
            LogTv.d(this, "start on completed video. Try to set 0.");
            try {
                // A failed rewind is only logged, and start still goes ahead.
                seekTo(0);
            } catch (IllegalStateException e) {
                LogTv.d(this, "Error on setting video progress to 0");
            }
        }

        if (mPlayerImpl != null) {
            mPlayerImpl.start();
            mListeners.onStart();
            // Any start cancels a pending deferred pause; mStartPauseWorker re-arms it afterwards.
            mDelayedPause = false;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.isPlaying();
        } else {
            return false;
        }
    }

    // Listeners hear onReset even when no implementation exists; reset is a no-op on the player in
    // that case.
    @Override
    public void reset() {
        if (mListeners != null) {
            mListeners.onReset();
        }
        if (mPlayerImpl != null) {
            mPlayerImpl.reset();
        }
    }

    // As with pause, listeners hear onStop before the missing implementation raises
    // IllegalStateException.
    @Override
    public void stop() {
        if (mListeners != null) {
            mListeners.onStop();
        }
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
        } else {
            throw new IllegalStateException();
        }
    }

    // With no implementation, the capability checks report false and the numeric getters below
    // report 0.
    @Override
    public boolean canPause() {
        return mPlayerImpl != null && mPlayerImpl.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mPlayerImpl != null && mPlayerImpl.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mPlayerImpl != null && mPlayerImpl.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return mPlayerImpl == null ? 0 : mPlayerImpl.getAudioSessionId();
    }

    @Override
    public int getVideoWidth() {
        return mPlayerImpl == null ? 0 : mPlayerImpl.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayerImpl == null ? 0 : mPlayerImpl.getVideoHeight();
    }

    @Override
    public int getBufferPercentage() {
        return mPlayerImpl == null ? 0 : mPlayerImpl.getBufferPercentage();
    }

    // Throws when no implementation exists; mSeekWorker and start catch this, direct callers must
    // handle it.
    @Override
    public void seekTo(int msec) {
        if (null != mPlayerImpl) {
            LogTv.d(this, "seek to: ", msec);
            mPlayerImpl.seekTo(msec);
        } else {
            throw new IllegalStateException();
        }
    }

    // -1 means no implementation exists yet.
    @Override
    public int getPlayerType() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getPlayerType();
        } else {
            return -1;
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        // Drops pending delayed video-size callbacks so none fires after an error.
        mVideoSizeChanged.clearTasks();
        mListeners.onError(what, extra);
        boolean result = false;

        // Exclude 201 Error
        if (mErrorListener != null && what != MEDIA_ERROR_CODEC_FAILED) {
            result = mErrorListener.onError(player, what, extra);
        }
        return result;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // Every info event, whatever its code, fires a pending deferred pause.
        mListeners.onInfo(what, extra);
        boolean result = false;
        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }
        if (mInfoListener != null) {
            result = mInfoListener.onInfo(player, what, extra);
        }
        return result;
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height) {
        // Listeners are told at once; only the client callback is delayed.
        mListeners.onVideoSizeChanged(width, height);
        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }

        if (mVideoSizeChangedListener == null) {
            return;
        }
        // The client callback goes through mVideoSizeChanged instead of being called directly. The
        // runnable re-reads the field because release may null it before the task runs.
        mVideoSizeChanged.postTask(new Runnable() {
            @Override
            public void run() {
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        mCurrentBufferPercentage = 0;
        mListeners.onPrepared();
        if (mPreparedListener != null) {
            // Passes this wrapper, not the implementation, to the client. The other forwarding
            // callbacks pass the player they received.
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        mListeners.onCompletion();
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(player);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        mListeners.onSeekComplete();
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(player);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // The deferred pause is triggered only after listeners and the client have seen the
        // buffering update.
        mCurrentBufferPercentage = percent;
        mListeners.onBufferingUpdate(percent);
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(player, percent);
        }

        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }
    }

    @Override
    public void onTimedText(IMediaPlayer player, String text) {
        if (mOnTimedTextListener != null) {
            mOnTimedTextListener.onTimedText(player, text);
        }
    }

    @Override
    public Bundle getParams() {
        return mParams;
    }

    // Starts playback now; the pause follows on the executor after the next info, video-size or
    // buffering event.
    public void startPauseAsync() {
        LogTv.d(this, "startPauseAsync");
        getExecutor().submit(mStartPauseWorker);
    }

    public void pauseAsync() {
        LogTv.d(this, "pauseAsync");
        getExecutor().submit(mPauseWorker);
    }

    public void resumeAsync() {
        LogTv.d(this, "resumeAsync");
        getExecutor().submit(mResumeWorker);
    }

    // Runs the resume worker after RESUME_TIMEOUT (250 ms) instead of right away; the worker
    // re-checks the stream state when it runs.
    public void scheduleResume() {
        LogTv.d(this, "scheduleResume");
        getExecutor().schedule(mResumeWorker, RESUME_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    // Negative positions are dropped before they can overwrite a pending seek target.
    public void seekToAsync(int pos) {
        LogTv.d(this, "onSeekTo, pos = ", pos);
        //Ignore incorrect values
        if (pos < 0) {
            return;
        }
        mPlaybackPosition = pos;
        getExecutor().submit(mSeekWorker);
    }

    // Tears down the current implementation, logging any failure, and builds a new one for the
    // same source. mSeekTo is taken from mPlaybackPosition so listeners learn the resume position
    // in onSetDataSource. prepareAsync reuses the player created here because mPlayerImpl is
    // already set.
    protected void recreateMediaPlayer() {
        LogTv.d(this, "recreateMediaPlayer");
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.reset();
                mPlayerImpl.release();
                mPlayerImpl = null;
            }
        } catch (Exception e) {
            LogTv.e(this, e);
        }

        if (null != mDataSource) {
            // Captured before prepareAsync because a failure there runs releasePlayer and
            // release(), which null these fields.
            final IMediaPlayer.OnErrorListener errorListener = mErrorListener;
            final IMediaPlayer.OnCompletionListener completionListener = mCompletionListener;
            try {
                mSeekTo = mPlaybackPosition;
                LogTv.d(this, "create new and prepare! seek to position: ", mSeekTo);

                mPlayerImpl = createNewPlayer(mDataSource);

                prepareAsync();
            } catch (IllegalStateException | IOException e) {
                LogTv.e(this, e);
                // Reports error -1010 with extra 0 to the captured error listener, and falls back
                // to completion only if there is no error listener or it returns false. The player
                // passed may be null if teardown already ran.
                if ((errorListener == null || !errorListener.onError(mPlayerImpl, -1010, 0)) && completionListener != null) {
                    completionListener.onCompletion(mPlayerImpl);
                }
            }
        }
    }

    // The path argument is not consulted here; preparePlayer reads mDataSource through
    // setDataSource().
    protected IMediaPlayer createNewPlayer(String path) throws IOException {
        IMediaPlayer player = new AndroidMediaPlayer();
        preparePlayer(player);
        return player;
    }

    // The wrapper becomes every listener of the new player, and only cached settings that were
    // ever set are replayed. mPlayerImpl must be assigned before setDataSource(), which calls it;
    // a failure there leaves mPlayerImpl pointing at this player even though the exception
    // propagates.
    protected void preparePlayer(IMediaPlayer mp) throws IOException {
        mp.setOnVideoSizeChangedListener(this);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnTimedTextListener(this);

        if (mSurface != null) {
            mp.setSurface(mSurface);
        }
        if (mSurfaceView != null) {
            mp.setSurfaceView(mSurfaceView);
        }
        if (mSurfaceHolder != null) {
            mp.setDisplay(mSurfaceHolder);
        }
        if (mLeftVolume >= 0) {
            mp.setVolume(mLeftVolume, mRightVolume);
        }
        if (mAudioType >= 0) {
            mp.setAudioStreamType(mAudioType);
        }
        if (mScalingMode >= 0) {
            mp.setVideoScalingMode(mScalingMode);
        }
        if (mLooping >= 0) {
            mp.setLooping(mLooping > 0);
        }
        if (mScreenOn >= 0) {
            mp.setScreenOnWhilePlaying(mScreenOn > 0);
        }
        mp.setLicenceServer(mLicenceServerUrl);
        mPlayerImpl = mp;
        mParams = new Bundle();
        mParams.putBoolean("is_native", PlayerUtils.isNative(this));
        setDataSource();
    }

    // Listeners are notified even when there is no source, and then the method returns without
    // touching the implementation.
    protected void setDataSource() throws IOException {
        if (mVideoSizeChanged == null) {
            mVideoSizeChanged = new DelayedActionController(0, 2, TimeUnit.SECONDS);
        } else {
            mVideoSizeChanged.clearTasks();
        }
        mListeners.onSetDataSource(mDataSource, mSeekTo);
        if (null == mDataSource) {
            return;
        }

        String scheme = Util.getUriScheme(mDataSource);
        // The scheme match is case-sensitive; only "file" takes the local-file path.
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("file")) {
            // The prefix is stripped only at index 0. "file:/sdcard/a.ts" becomes "/sdcard/a.ts",
            // while a source with "file:" elsewhere is used whole.
            int path_index = mDataSource.indexOf(FILE_SCHEME);
            String source_name;
            if (path_index == 0) {
                source_name = mDataSource.substring(path_index + FILE_SCHEME.length());
            } else {
                source_name = mDataSource;
            }

            RandomAccessFile raf = null;
            try {
                // The file is opened read-only and handed over as a descriptor; the finally block
                // closes it right after setDataSource returns.
                raf = new RandomAccessFile(source_name, "r");
                mPlayerImpl.setDataSource(raf.getFD());
                return;
            } catch (Throwable e) {
                // Unreadable or unplayable local file: removed below
            } finally {
                if (null != raf) {
                    FileUtil.closeSilent(raf);
                }
            }
            // Reached only when opening the file or setting it as the source threw; the local file
            // is then deleted and the failure is reported as a plain IOException.
            new File(source_name).delete();
            throw new IOException();
        }
        mPlayerImpl.setDataSource(mDataSource);
        // Reset only on the non-file path; the early return after a file source leaves mSeekTo as
        // it was.
        mSeekTo = -1;
    }

    public void setDrmType(int drmType) {
        mDrmType = drmType;
    }

    // Fixed value of 3600 seconds per hour.
    public int getBufferingTimeSecPerHour() {
        // One hour
        return 3600;
    }

    // Stores the source and start position; the audio and subtitle language arguments take no part
    // in this class's handling.
    public void setDataSourceAndSelect(String path, int seekTo, String audioLanguage, String subtitleLanguage) throws IOException {
        mDataSource = path;
        mSeekTo = seekTo;
        if (mPlayerImpl != null) {
            setDataSource();
        }
    }

    public void onSurfaceChanged() {

    }

    // Returns an empty array rather than null, so callers can iterate without a check;
    // getSourceTracks does the same.
    public PlayerTrackInfo[] getTracks() {
        return new PlayerTrackInfo[0];
    }
    public PlayerTrackInfo[] getSourceTracks(String mediaSource, String language) {
        return new PlayerTrackInfo[0];
    }

    public void setPreviewMode() {

    }

    public void selectLanguage(String language) {

    }

    public void selectLanguage(String audioLanguage, String subtitlesLanguage) {

    }

    public void setSourceOnPreparedListener(OnSourcePreparedListener sourcePreparedListener){
        mSourcePreparedListener = sourcePreparedListener;
    }

    // Always null in this class.
    public String getContentAuthoritySystemId(){
        return null;
    }

    public void saveSourceToStorage(int min_bandwidth){

    }

    public void prepareSourceAsync(){

    }

    public interface OnSourcePreparedListener{
        void onSourcePrepared();
    }

    // A single thread runs the workers one at a time in submission order, so a queued pause,
    // resume and seek cannot overlap.
    private ScheduledExecutorService getExecutor() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return mExecutor;
    }

    // Each teardown step has its own try block, so a failure in stop or reset still lets release
    // run. stop and reset also notify listeners, and release clears the executor and client
    // listeners. The final assignment covers the case where release threw before nulling
    // mPlayerImpl.
    private void releasePlayer() {
        if (mPlayerImpl == null) {
            return;
        }
        try {
            if (isPlaying()) {
                stop();
            }
        } catch (Throwable e) {
        }
        try {
            reset();
        } catch (Throwable e) {
        }
        try {
            release();
        } catch (Throwable e) {
        }
        mPlayerImpl = null;
    }

    public void onSurfaceChangePrepare() {

    }

    public void setOnQOSListener(PlayerQOS.IMediaPlayerQOSListener qosListener) {

    }

    public void selectBandwidth(int track, int bitsCount) {

    }

    public void setSurfaceSize(int width, int height) {

    }
}
