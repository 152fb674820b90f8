/*
 * Wraps an inner IMediaPlayer held in mPlayerImpl and creates it lazily on prepare or prepareAsync
 * through createNewPlayer. That path makes this object every callback listener of the inner
 * player, replays settings cached while no player existed, and hands over the stream source.
 * Callbacks from the inner player go first to the listener collector, which includes the state
 * controller that gates start, position and duration queries, and then to the one client listener
 * of each kind. Async pause, resume, seek and start-then-pause requests run as Runnables on a
 * lazily created single-thread scheduled executor. Callers set a source, prepare, then start;
 * release shuts down the executor, clears client listeners and releases the inner player.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.libcommonutils.FileUtil;
import com.talnemex.libcommonutils.JavaUtils;
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener;
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerStateChangeListener;
import com.talnemex.libmediaplayercommon.base.states.MediaPlayerStateMachineAdapter;
import com.talnemex.libmediaplayercommon.base.states.MediaPlayerStatesController;
import com.talnemex.utils.LogTv;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TalneMexMediaPlayer extends IMediaPlayerSettings implements IMediaPlayer,
                                                                        IMediaPlayer.OnErrorListener,
                                                                        IMediaPlayer.OnInfoListener,
                                                                        IMediaPlayer.OnBufferingUpdateListener,
                                                                        IMediaPlayer.OnSeekCompleteListener,
                                                                        IMediaPlayer.OnCompletionListener,
                                                                        IMediaPlayer.OnPreparedListener,
                                                                        IMediaPlayer.OnVideoSizeChangedListener,
                                                                        IMediaPlayer.OnTimedTextListener {
    //mediadrm errors
    public static final int MEDIA_DRM_ERROR_PROVISION            = 1;
    public static final int MEDIA_DRM_ERROR_CERTIFICATE          = 2;
    public static final int MEDIA_DRM_ERROR_CONTENT_NOT_ALLOWED  = 3;
    public static final int MEDIA_DRM_ERROR_SECURITY             = 4;
    public static final int MEDIA_DRM_ERROR_SECURITY_ROOT        = 5;
    public static final int MEDIA_DRM_ERROR_SYSTEM_TIME          = 6;
    public static final int MEDIA_DRM_ERROR_IO                   = 7;
    public static final int MEDIA_DRM_ERROR_OFFLINE_IO           = 8;
    public static final int MEDIA_DRM_ERROR_NETWORK_IO           = 9;
    public static final int MEDIA_DRM_ERROR_UNSUPPORTED          = 10;

    public static final String LANGUAGE_ENG = "eng";
    public static final String LANGUAGE_RUS = "rus";

    public static final String UNDETERMINED_LANGUAGE = "und";

    private static final String FILE_SCHEME = "file:";
    protected static final String HTTP = "http";

    public static final int MEDIA_INFO_BANDWIDTH_PLAYBACK                           = -1101;
    public static final int MEDIA_INFO_QOS                                          = -1103;
    /**
     * onPrepared raises this info event itself for every player type except 2 and 3.
     */
    public static final int MEDIA_INFO_FIRST_FRAME_RENDERED                         = -1202;
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH                            = 703;
    public static final int MEDIA_INFO_PLAYLIST_READY                               = -1110;
    public static final int MEDIA_INFO_NEED_RESTART                                 = -1400;
    public static final int MEDIA_INFO_BUFFER_LENGTH                                = -1107;

    public static final int MEDIA_ERROR_DEVICE_PROVISION                            = -2001;
    public static final int MEDIA_ERROR_DEVICE_NOT_SECURED                          = -2002;
    public static final int MEDIA_ERROR_CONTENT_NOT_ALLOWED                         = -2003;

    /**
     * onError never forwards this code to the client error listener; it still reaches the
     * collector listeners.
     */
    public static final int MEDIA_ERROR_CODEC_FAILED                                = 201;

    public static final int MEDIA_INFO_DEVICE_DECODER_SUCCESS                       = -1300;
    public static final int MEDIA_INFO_DEVICE_DECODER_LAGGING                       = -1301;

    public static final int MEDIA_INFO_BUFFERING_START   = 701;
    public static final int MEDIA_INFO_BUFFERING_END     = 702;

    public static final int MEDIA_INFO_BUFFERING = -1105;

    public static final int MEDIA_INFO_EXTRA_DEVICE_PROVISION_PROGRESS = 1;
    public static final int MEDIA_INFO_STORAGE_PROGRESS                = -1200;

    public static final int EXPIRATION_DATE_UKNOWN  = -1;
    public static final int EXPIRATION_DATE_NONE    = -2;

    /**
     * Delay in milliseconds before scheduleResume runs the resume worker.
     */
    private static final int RESUME_TIMEOUT = 250;

    /**
     * Each value is the ordinal of a DRMType constant, so reordering that enum changes these
     * numbers.
     */
    public static final int MEDIA_PLAYER_DRM_TYPE_UNKNOWN             = DRMType.DRM_TYPE_NONE.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_CENC                = DRMType.DRM_TYPE_CENC.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_WV                  = DRMType.DRM_TYPE_WIDEVINE.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_PLAY_READY          = DRMType.DRM_TYPE_PLAYREADY.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_VMX                 = DRMType.DRM_TYPE_VMX.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_MARLIN              = DRMType.DRM_TYPE_MARLIN.ordinal();
    public static final int MEDIA_PLAYER_DRM_CLEAR_KEY              = DRMType.DRM_TYPE_CLEARKEY.ordinal();
    public static final int MEDIA_PLAYER_DRM_TYPE_ADOBE_DRM          = DRMType.DRM_TYPE_ADOBEDRM.ordinal();

    public interface OnSourcePreparedListener {
        void onSourcePrepared();
    }

    /**
     * Fans each internal event out to every registered events listener; the constructor registers
     * mStatesController first, so state queries follow the same notifications.
     */
    protected final MediaPlayerEventsListenersCollector mListeners;

    /**
     * Settings cached for replay by preparePlayer onto each newly created inner player. The int
     * and float fields start at -1, meaning never set, and preparePlayer skips them in that case;
     * booleans are stored as 0 or 1 so that "unset" stays distinguishable from false.
     */
    private SurfaceView mSurfaceView;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private float mLeftVolume;
    private float mRightVolume;
    private int mAudioType;
    private int mScalingMode;
    private int mLooping;
    private int mScreenOn;
    private int mCurrentBufferPercentage;

    public final ArrayList<Stream> getSupportedProtocols() {
        return mSupportedProtocols;
    }

    public boolean isComplete() {
        return mStatesController.isComplete();
    }

    public void setPlaybackPosition(final int position) {
        mPlaybackPosition = position;
    }

    public boolean isPrepared() {
        return mStatesController.isPrepared();
    }

    public String getStreamUri() {
        // Null when no source has been set.
        return mStreamSource != null ? mStreamSource.getUri() : null;
    }

    @Override
    public void setStatistic(final boolean turnOn) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setStatistic(turnOn);
        }
    }

    @Override
    public String[] getStatistic() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getStatistic();
        }
        return null;
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVolume(leftVolume, rightVolume);
        }
        else {
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
        }
    }

    @Override
    public void setLicenceServer(final String licenceServerUrl) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLicenceServer(licenceServerUrl);
        }
        else {
            mLicenceServerUrl = licenceServerUrl;
        }
    }

    @Override
    public void setDataSource(final StreamSource streamSource) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mStreamSource = streamSource;
        if (mPlayerImpl != null) {
            setDataSource();
        }
    }

    @Override
    public void setDataSource(final FileDescriptor fd) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        throw new IllegalArgumentException();
    }


    @Override
    public void setSurface(final Surface surface) {
        // Setters from here to setLooping forward to the current player and also cache the value,
        // so a player recreated later gets the same setting.
        if (mPlayerImpl != null) {
            mPlayerImpl.setSurface(surface);
        }
        mSurface = surface;
    }

    @Override
    public void setScreenOnWhilePlaying(final boolean screenOn) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setScreenOnWhilePlaying(screenOn);
        }
        mScreenOn = screenOn ? 1 : 0;
    }

    @Override
    public void setAudioStreamType(final int streamtype) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAudioStreamType(streamtype);
        }
        mAudioType = streamtype;
    }

    @Override
    public void setVideoScalingMode(final int mode) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoScalingMode(mode);
        }
        mScalingMode = mode;
    }

    @Override
    public void setDisplay(final SurfaceHolder sh) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDisplay(sh);
        }
        mSurfaceHolder = sh;
    }

    @Override
    public void setLooping(final boolean looping) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLooping(looping);
        }
        mLooping = looping ? 1 : 0;
    }

    @Override
    public boolean setSurfaceView(final SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        if (mPlayerImpl != null) {
            return mPlayerImpl.setSurfaceView(surfaceView);
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until an inner player exists and the state controller reports it is ready for
        // duration queries; the same gate applies to getDuration.
        if (mPlayerImpl == null || !mStatesController.isReadyForGetDuration()) {
            return 0;
        }
        return mPlayerImpl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayerImpl == null || !mStatesController.isReadyForGetDuration()) {
            return 0;
        }
        return mPlayerImpl.getDuration();
    }

    public void addMediaPlayerEventsListener(final IMediaPlayerEventsListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.addListener(listener);
    }

    public void removeMediaPlayerEventsListener(final IMediaPlayerEventsListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.removeListener(listener);
    }

    /**
     * The state listener is wrapped in an adapter, so it receives collector events like any other
     * events listener.
     */
    public void addMediaPlayerStateChangeListener(final IMediaPlayerStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        addMediaPlayerEventsListener(new MediaPlayerStateMachineAdapter(listener));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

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

    @Override
    public void prepare() throws IllegalStateException, IOException {
        // Collector listeners are notified before the player is created, so they see the prepare
        // request even if creation throws.
        mListeners.onPrepareSync();
        if (mPlayerImpl == null) {
            mPlayerImpl = createNewPlayer(mStreamSource);
        }
        mPlayerImpl.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        // createNewPlayer may throw an IOException from setDataSource before listeners hear of the
        // async prepare.
        if (mPlayerImpl == null) {
            mPlayerImpl = createNewPlayer(mStreamSource);
        }

        mListeners.onPrepareAsync();
        // On failure the whole player is torn down through releasePlayer, which also runs
        // release() and so clears the client listeners, before the exception is rethrown.
        try {
            mPlayerImpl.prepareAsync();
        } catch (final IllegalStateException exception) {
            releasePlayer();
            throw exception;
        } catch (final IOException exception) {
            releasePlayer();
            throw exception;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // Listeners are told of the pause before the null check, so they are notified even when
        // the IllegalStateException follows.
        mListeners.onPause();
        if (mPlayerImpl == null) {
            throw new IllegalStateException();
        }
        mPlayerImpl.pause();
    }

    @Override
    public void start() throws IllegalStateException {
        // Returns silently rather than throwing when the state controller does not report a
        // prepared player.
        if (!mStatesController.isPrepared()) {
            return;
        }

        // A completed stream is rewound to 0 before starting; a failed rewind is logged and start
        // still proceeds.
        if (isComplete()) {
            LogTv.d(this, "start on completed video. Try to set 0.");
            try {
                seekTo(0);
            }
            catch (IllegalStateException e) {
                LogTv.d(TalneMexMediaPlayer.this, "Error on setting video progress to 0");
            }
        }
        if (mPlayerImpl == null) {
            throw new IllegalStateException();
        }
        mPlayerImpl.start();

        // onStart fires only after the inner start succeeded, and any pending delayed pause from
        // an earlier start-pause request is cancelled here.
        mListeners.onStart();
        mDelayedPause = false;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.isPlaying();
        }
        return false;
    }

    @Override
    public void reset() {
        if (mListeners != null) {
            mListeners.onReset();
        }
        if (mPlayerImpl != null) {
            mPlayerImpl.reset();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // As with pause, listeners are notified before the missing player raises
        // IllegalStateException.
        if (mListeners != null) {
            mListeners.onStop();
        }
        if (mPlayerImpl == null) {
            throw new IllegalStateException();
        }
        mPlayerImpl.stop();
    }

    @Override
    public boolean canPause() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.canPause();
        }
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.canSeekBackward();
        }
        return false;
    }

    @Override
    public boolean canSeekForward() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.canSeekForward();
        }
        return false;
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
    public void setLanguage(final String language, final String file) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLanguage(language, file);
        }
    }

    @Override
    public void setLanguage(final String language) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLanguage(language);
        }
    }

    @Override
    public int getBufferPercentage() {
        return mPlayerImpl == null ? 0 : mPlayerImpl.getBufferPercentage();
    }

    @Override
    public void seekTo(final int msec) throws IllegalStateException {
        if (mPlayerImpl == null) {
            throw new IllegalStateException();
        }
        LogTv.d(this, "seek to: ", msec);
        mListeners.onSeek(msec);
        mPlayerImpl.seekTo(msec);
    }

    @Override
    public int getPlayerType() {
        if (mPlayerImpl != null) {
           return mPlayerImpl.getPlayerType();
        }
        return -1;
    }

    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        // Pending size-change deliveries are dropped so a stale size does not reach the client
        // after an error. The result is true only when a client listener exists, the code is not
        // MEDIA_ERROR_CODEC_FAILED and that listener returns true; for what = 201 the client
        // listener is not called at all.
        mVideoSizeChanged.clearTasks();

        mListeners.onError(what, extra);
        return mErrorListener != null && what != MEDIA_ERROR_CODEC_FAILED
                && mErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        mListeners.onInfo(what, extra);
        // The first info event after a start-then-pause request triggers the deferred pause;
        // onVideoSizeChanged and onBufferingUpdate do the same, whichever comes first.
        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }
        return mInfoListener != null && mInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height) {
        mListeners.onVideoSizeChanged(width, height);
        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }
        if (mVideoSizeChangedListener != null) {
            // Client delivery goes through the delayed action controller, and the task checks the
            // listener again because release may have nulled it before the task runs.
            mVideoSizeChanged.postTask(new Runnable() {
                @Override
                public void run() {
                    if (mVideoSizeChangedListener != null) {
                        mVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
        }
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        // Collector listeners are told first, so the state controller already reports prepared
        // when the client callback runs and calls start.
        mCurrentBufferPercentage = 0;
        mListeners.onPrepared();
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
        // Player types 2 and 3 get no synthetic first-frame event here; every other type gets one
        // routed through onInfo, which can also trigger a pending delayed pause.
        switch (getPlayerType()) {
            case 2:
            case 3:
                break;
            default:
                onInfo(mp, MEDIA_INFO_FIRST_FRAME_RENDERED, 0);
                break;
        }
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        mListeners.onCompletion();
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public void onSeekComplete(final IMediaPlayer mp) {
        mListeners.onSeekComplete();
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
        mCurrentBufferPercentage = percent;
        mListeners.onBufferingUpdate(percent);
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
        if (mDelayedPause) {
            mDelayedPause = false;
            pauseAsync();
        }
    }

    @Override
    public void onTimedText(IMediaPlayer mp, String text) {
        if (mOnTimedTextListener != null) {
            mOnTimedTextListener.onTimedText(mp, text);
        }
    }

    /**
     * Starts playback on the executor and arms mDelayedPause, so the next info, size or buffering
     * callback pauses it again.
     */
    public void startPauseAsync() {
        LogTv.d(this, "startPauseAsync");
        getExecutor().submit(mStartPauseWorker);
    }

    public void pauseAsync() {
        LogTv.d(this, "pauseAsync");
        getExecutor().submit(mPauseWorker);
    }

    /**
     * The resume worker starts playback only when the state controller says the stream has not
     * started or is paused.
     */
    public void resumeAsync() {
        LogTv.d(this, "resumeAsync");
        getExecutor().submit(mResumeWorker);
    }

    public void scheduleResume() {
        LogTv.d(this, "scheduleResume");
        getExecutor().schedule(mResumeWorker, RESUME_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Negative positions are ignored. The target is stored in a shared field that the seek worker
     * reads when it runs, so with seekToAsync(1000) then seekToAsync(5000) before either runs, the
     * first worker seeks to 5000 and resets the field to -1, and the second finds -1 and does
     * nothing.
     */
    public void seekToAsync(final int pos) {
        LogTv.d(this, "onSeekTo, pos = ", pos);
        if (pos < 0) {
            return;
        }

        mPlaybackPosition = pos;

        getExecutor().submit(mSeekWorker);
    }

    protected void recreateMediaPlayer() {
        LogTv.d(this, "recreateMediaPlayer");

        // Teardown errors are only logged so that a new player can still be built.
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.reset();
                mPlayerImpl.release();
                mPlayerImpl = null;
            }
        } catch (final Exception exception) {
            LogTv.e(this, exception);
        }

        if (mStreamSource != null) {
            // The client listeners are copied first because a failing prepareAsync goes through
            // releasePlayer and release(), which null the fields; the copies let the failure still
            // be reported.
            final IMediaPlayer.OnErrorListener errorListener = mErrorListener;
            final IMediaPlayer.OnCompletionListener completionListener = mCompletionListener;
            try {
                // The new player resumes from the last stored position, which is -1 when no seek
                // is pending.
                mStreamSource.setSeekPositionMs(mPlaybackPosition);
                LogTv.d(this, "create new and prepare! seek to position: ", mStreamSource.getSeekPositionMs());
                mPlayerImpl = createNewPlayer(mStreamSource);
                prepareAsync();
            } catch (final IllegalStateException | IOException exception_) {
                LogTv.e(this, exception_);
                // Reported as error -1010 with extra 0; if there is no error listener or it
                // returns false, completion is reported instead. mPlayerImpl passed here can be
                // null once releasePlayer has run or creation threw.
                if (errorListener == null || !errorListener.onError(mPlayerImpl, -1010, 0)) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mPlayerImpl);
                    }
                }
            }
        }
    }

    protected IMediaPlayer createNewPlayer(final StreamSource streamSource) throws IOException, IllegalStateException {
        // Subclasses may override this to build another player; preparePlayer must still run so
        // callbacks, settings and the source are wired.
        final IMediaPlayer player = new AndroidMediaPlayer();
        preparePlayer(player);
        return player;
    }

    protected void preparePlayer(final IMediaPlayer player) throws IOException {
        // Every callback of the inner player is routed through this object, which is how the
        // collector and client listeners see its events.
        player.setOnVideoSizeChangedListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnTimedTextListener(this);

        if (mSurface != null) {
            player.setSurface(mSurface);
        }

        if (mSurfaceView != null) {
            player.setSurfaceView(mSurfaceView);
        }

        if (mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }

        // Only the left value is checked; both channels were cached together by setVolume.
        if (mLeftVolume >= 0) {
            player.setVolume(mLeftVolume, mRightVolume);
        }

        if (mAudioType >= 0) {
            player.setAudioStreamType(mAudioType);
        }

        if (mScalingMode >= 0) {
            player.setVideoScalingMode(mScalingMode);
        }

        if (mLooping >= 0) {
            player.setLooping(mLooping > 0);
        }

        if (mScreenOn >= 0) {
            player.setScreenOnWhilePlaying(mScreenOn > 0);
        }

        player.setLicenceServer(mLicenceServerUrl);

        // Assigned before setDataSource() because that method works on mPlayerImpl rather than on
        // the local player.
        mPlayerImpl = player;

        setDataSource();
    }

    protected void setDataSource() throws IOException {
        // The size-change controller is created once and then only cleared, so deliveries queued
        // for a previous source never reach the client after a source change.
        if (mVideoSizeChanged == null) {
            mVideoSizeChanged = new DelayedActionController(0, 2, TimeUnit.SECONDS);
        } else {
            mVideoSizeChanged.clearTasks();
        }
        if (mStreamSource == null) {
            return;
        }

        final String source = mStreamSource.getUri();
        if (source == null) {
            return;
        }
        mListeners.onSetDataSource(source, mStreamSource.getSeekPositionMs());

        final String uriScheme = JavaUtils.getUriScheme(source);
        // For scheme "file" a leading "file:" is stripped, so "file:/data/x.ts" becomes
        // "/data/x.ts"; if the prefix is not at index 0 the whole string is used as the path.
        if (!TextUtils.isEmpty(uriScheme) //local file loads only by descriptor
                && uriScheme.contentEquals("file")) {
            int offset = source.indexOf(FILE_SCHEME);
            String pathFile;
            if (offset == 0) {
                pathFile = source.substring(offset + FILE_SCHEME.length());
            } else {
                pathFile = source;
            }

            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(pathFile, "r");
                // The descriptor is handed to the player, and the file is closed only after
                // setDataSource returns.
                mPlayerImpl.setDataSource(file.getFD());
            } catch (final Throwable exception) {
                // unreadable local file is removed and reported as an I/O error
                if (file != null) {
                    FileUtil.closeSilent(file);
                }
                // Any failure closes the file, deletes it, and turns into a plain IOException, so
                // callers such as prepareAsync release the player.
                new File(pathFile).delete();
                throw new IOException();
            }
            FileUtil.closeSilent(file);
        } else {
            mPlayerImpl.setDataSource(mStreamSource);
        }
    }

    public void setDrmType(int type) {
        mDrmType = type;
    }

    /**
     * Replaces the current source with a new one built from these parameters and applies it at
     * once if a player exists.
     */
    public void setDataSourceAndSelect(final String path, final int drmType, final String videoTracks, final String audioLanguage)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mStreamSource = new StreamSource(path, drmType, videoTracks, audioLanguage, false);
        if (mPlayerImpl != null) {
            setDataSource();
        }
    }

    @Override
    public PlayerTrackInfo[] getTracks() throws IllegalStateException {
        if (mPlayerImpl == null) {
            throw new IllegalStateException();
        }
        return mPlayerImpl.getTracks();
    }

    /**
     * The methods from here to saveSourceToStorage do nothing or return a fixed value; they are
     * non-final so a subclass can give them behaviour.
     */
    public PlayerTrackInfo[] getSourceTracks(String videoTracks, String audioTracks) throws IllegalStateException {
        return new PlayerTrackInfo[0];
    }

    public void setSourceOnPreparedListener(final OnSourcePreparedListener listener) {
        mSourcePreparedListener = listener;
    }

    public void onSurfaceChangePrepare() throws IllegalStateException {
    }

    public void onSurfaceChanged() throws IllegalStateException {
    }

    public int getBufferingTimeSecPerHour()
    {
        return 3600;
    }

    @Override
    public void selectBandwidth(int group, int bw) throws IllegalStateException {
    }

    public void selectLanguage(String lang) throws IllegalStateException {
    }

    public void setOnQOSListener(PlayerQOS.IMediaPlayerQOSListener listener) {
    }

    public void selectLanguage(String sub_lang, String file) throws IllegalStateException {
    }

    public String getContentAuthoritySystemId() {
        return null;
    }

    public void setSurfaceSize(int width, int height) throws IllegalStateException {
    }

    public void setPreviewMode() throws IllegalStateException {
    }

    public void prepareSourceAsync() {
    }

    public void saveSourceToStorage(int bandwidth) throws IllegalArgumentException {
    }

    /**
     * One thread runs all workers, so async pause, resume and seek requests execute in the order
     * they were submitted or became due.
     */
    private ScheduledExecutorService getExecutor() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return mExecutor;
    }

    private void releasePlayer() {
        if (mPlayerImpl == null) {
            return;
        }

        // Each step swallows its own failure so the later steps and the final nulling of
        // mPlayerImpl always run; release() here also shuts down the executor and clears client
        // listeners.
        try {
            if (isPlaying()) {
                stop();
            }
        }
        catch (final Throwable exception) {
        }

        try {
            reset();
        }
        catch (final Throwable exception) {
        }

        try {
            release();
        }
        catch (final Throwable exception) {
        }

        mPlayerImpl = null;
    }

    /**
     * Registered in the collector by the constructor, so it tracks every notification; start,
     * getCurrentPosition, getDuration and the workers query it.
     */
    private final MediaPlayerStatesController mStatesController = new MediaPlayerStatesController();

    protected IMediaPlayer mPlayerImpl;
    protected StreamSource mStreamSource;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    protected IMediaPlayer.OnCompletionListener mCompletionListener;
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    protected IMediaPlayer.OnErrorListener mErrorListener;
    private IMediaPlayer.OnInfoListener mInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    protected ArrayList<Stream> mSupportedProtocols;
    /**
     * Set by the start-pause worker after a successful start and cleared by the first info, size
     * or buffering callback that issues the pause, or by a later start.
     */
    private boolean mDelayedPause;

    protected int mDrmType;
    protected DelayedActionController mVideoSizeChanged;

    /**
     * Written by callers and read on the executor thread by the seek worker; -1 means no pending
     * seek.
     */
    protected volatile int mPlaybackPosition;

    private ScheduledExecutorService mExecutor;

    protected OnSourcePreparedListener mSourcePreparedListener;

    private String mLicenceServerUrl;

    public TalneMexMediaPlayer() {
        mListeners = new MediaPlayerEventsListenersCollector(this);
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
        mDrmType = MEDIA_PLAYER_DRM_TYPE_UNKNOWN;
        // Starts at -1 so the seek worker skips until seekToAsync or setPlaybackPosition stores a
        // target.
        mPlaybackPosition = -1;
        mExecutor = null;
        // By default only RTSP and HLS without DRM are listed; subclasses can extend the protected
        // list.
        mSupportedProtocols.add(new Stream(StreamType.STREAM_TYPE_RTSP, DRMType.DRM_TYPE_NONE));
        mSupportedProtocols.add(new Stream(StreamType.STREAM_TYPE_HLS,  DRMType.DRM_TYPE_NONE));
    }

    protected final Runnable mPauseWorker = new Runnable() {
        @Override
        public void run() {
            LogTv.d(this, "m_pauseWorker.run() ", isPlaying(), ",", mStatesController.isReadyForPause());
            try {
                // The pause is skipped unless the player is playing and the state controller
                // allows a pause, so a stale request cannot fail on a stopped player.
                if (isPlaying() && mStatesController.isReadyForPause()) {
                    pause();
                }
            }
            catch (final Throwable exception) {
                LogTv.e(this, exception);
            }
        }
    };

    protected final Runnable mStartPauseWorker = new Runnable() {
        @Override
        public void run() {
            LogTv.d(this, "m_startPauseWorker.run() ");
            try {
                // The flag is armed only after start returns without throwing; start itself clears
                // it first.
                start();
                mDelayedPause = true;
            }
            catch (final Throwable exception) {
                LogTv.e(this, exception);
            }
        }
    };

    protected final Runnable mResumeWorker = new Runnable() {
        @Override
        public void run() {
            LogTv.d(this, "m_resumeWorker.run() streamNotStarted:", mStatesController.streamNotStarted(), ", isStreamPaused:" + mStatesController.isStreamPaused());
            try {
                if (mStatesController.streamNotStarted() || mStatesController.isStreamPaused()) {
                    start();
                }
            }
            catch (final Throwable exception) {
                LogTv.e(this, exception);
            }
        }
    };

    protected final Runnable mSeekWorker = new Runnable() {
        @Override
        public void run() {
            LogTv.d(this, "m_seekWorker.run() called, m_seekTo = ", mPlaybackPosition);

            try {
                // Clearing the field after the seek makes later queued runs of this worker do
                // nothing until a new target is stored.
                if (mPlaybackPosition != -1) {
                    seekTo(mPlaybackPosition);
                    mPlaybackPosition = -1;
                }
            }
            catch (final Throwable exception) {
                LogTv.e(this, exception);
            }
        }
    };



}
