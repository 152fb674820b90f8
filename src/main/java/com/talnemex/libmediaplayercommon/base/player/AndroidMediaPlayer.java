/*
 * Adapts the platform MediaPlayer to IMediaPlayer. For each event it registers itself as the
 * platform listener and forwards to the stored IMediaPlayer listener, passing itself as the
 * player. It also defers seeks. While playback has not started, no non-zero video size has been
 * reported, or the duration is not positive, seekTo only stores the target. Both start() and
 * onVideoSizeChanged call checkInitialSeek, which issues the stored seek on a worker thread once
 * all three hold. Bandwidth, licence, language and statistics calls do nothing here.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class AndroidMediaPlayer extends MediaPlayer implements IMediaPlayer,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener
{

    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;

    private IMediaPlayer.OnPreparedListener mPreparedListener;

    private IMediaPlayer.OnCompletionListener mCompletionListener;

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;

    private IMediaPlayer.OnErrorListener mErrorListener;

    private IMediaPlayer.OnInfoListener mInfoListener;

    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    private int mCurrentBufferPercentage = 0;

    /**
     * Pending seek target in ms, with -1 meaning none; it is cleared whenever a seek is actually
     * issued.
     */
    private int mSeekTo = -1;

    /**
     * True from start() until the next prepare, prepareAsync or stop, so a deferred seek waits for
     * a fresh start after re-preparing.
     */
    private boolean mStreamStarted;

    /**
     * Set by the first size report with a positive width or height and never cleared in this
     * class.
     */
    private boolean mIsVideoSizeChangeCalled;

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener)
    {
        // This object is registered with the platform only when a listener is given, so the
        // forwarding callbacks below run only when their field is non-null; passing null
        // unregisters the platform callback too.
        super.setOnVideoSizeChangedListener(listener == null ? null : this);
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener)
    {
        super.setOnPreparedListener(listener == null ? null : this);
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener)
    {
        super.setOnCompletionListener(listener == null ? null : this);
        mCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener)
    {
        super.setOnSeekCompleteListener(listener == null ? null : this);
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener)
    {
        super.setOnBufferingUpdateListener(listener == null ? null : this);
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener)
    {
        super.setOnErrorListener(listener == null ? null : this);
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener)
    {
        super.setOnInfoListener(listener == null ? null : this);
        mInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
        final MediaPlayer.OnTimedTextListener exchageListener;
        // Timed text is hooked up only on API 16 and later; on older versions the listener is
        // stored but never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            exchageListener = mOnTimedTextListener == null ? null : new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer player, TimedText text) {
                    // A null TimedText is dropped; otherwise only its text string is forwarded.
                    if (text != null) {
                        mOnTimedTextListener.onTimedText(AndroidMediaPlayer.this, text.getText());
                    }
                }
            };
            super.setOnTimedTextListener(exchageListener);
        }
    }

    @Override
    public void setDataSource(StreamSource source) throws IllegalStateException, IOException,
            IllegalArgumentException, SecurityException
    {
        if (source == null)
        {
            throw new IllegalArgumentException();
        }
        // A null source is rejected above; otherwise the source's URI goes to the inherited
        // setDataSource overload.
        setDataSource(source.getUri());
    }

    @Override
    public PlayerTrackInfo[] getTracks() throws IllegalStateException
    {
        return new PlayerTrackInfo[0];
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException
    {
        // Example: seekTo(30000) before start() stores 30000; after start() and a 1280x720 size
        // report with a positive duration, checkInitialSeek issues the seek.
        if (isReadyForSeek())
        {
            seekToInternal(msec);
        }
        else
        {
            // A later call overwrites an earlier pending target, so only the last one is applied.
            mSeekTo = msec;
        }
    }

    @Override
    public void setStatistic(boolean isEnabled)
    {

    }

    @Override
    public String[] getStatistic()
    {
        return null;
    }

    @Override
    public boolean setSurfaceView(SurfaceView surface)
    {
        // A null SurfaceView gives a null holder, which is passed straight to setDisplay.
        final SurfaceHolder surfaceHolder = (surface == null) ? null : surface.getHolder();

        // The surface is rejected only when one exists and is invalid; a holder with no surface
        // still goes on to setDisplay.
        if ((surfaceHolder != null) && (surfaceHolder.getSurface() != null) && !surfaceHolder.getSurface().isValid())
        {
            LogTv.e(this, "setSurfaceView(): invalid surface,", " surface = ", surface, " holder = ", surfaceHolder);
            return false;
        }
        try
        {
            setDisplay(surfaceHolder);
        } catch (IllegalArgumentException exception)
        {
            LogTv.e(this, "IllegalArgumentException: ", "setSurfaceView() surface = ", surface, " ", "holder = ",
                    surfaceHolder, " exception = ", exception);
            return false;
        }
        return true;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException
    {
        super.prepare();
        mStreamStarted = false;
    }

    @Override
    public void prepareAsync() throws IllegalStateException
    {
        super.prepareAsync();
        mStreamStarted = false;
    }

    @Override
    public void start() throws IllegalStateException
    {
        super.start();
        mStreamStarted = true;
        // May issue a deferred seek, which also calls super.start() again 200 ms later through
        // startInternal.
        checkInitialSeek();
    }

    @Override
    public void stop() throws IllegalStateException
    {
        super.stop();
        mStreamStarted = false;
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
    public void setLanguage(String selectedLanguage)
    {

    }

    @Override
    public void setLanguage(String selectedAudio, String selectedSubtitle)
    {

    }

    @Override
    public int getBufferPercentage()
    {
        return mCurrentBufferPercentage;
    }

    @Override
    public boolean canPause()
    {
        // Only a duration of exactly -1 disables pausing and seeking; 0 still enables them,
        // although isVod needs a positive duration.
        return (super.getDuration() == -1) ? false : true;
    }

    @Override
    public boolean canSeekBackward()
    {
        return (super.getDuration() == -1) ? false : true;
    }

    @Override
    public boolean canSeekForward()
    {
        return (super.getDuration() == -1) ? false : true;
    }

    @Override
    public int getPlayerType()
    {
        return 0;
    }

    @Override
    public boolean onError(MediaPlayer one, int two, int three)
    {
        return mErrorListener.onError(this, two, three);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer one, int two)
    {
        // Stored before forwarding so getBufferPercentage already returns the new value inside the
        // listener.
        mCurrentBufferPercentage = two;
        mBufferingUpdateListener.onBufferingUpdate(this, two);
    }

    @Override
    public void onSeekComplete(MediaPlayer one)
    {
        mSeekCompleteListener.onSeekComplete(this);
    }

    @Override
    public void onCompletion(MediaPlayer one)
    {
        mCompletionListener.onCompletion(this);
    }

    @Override
    public void onPrepared(MediaPlayer one)
    {
        // Each completed prepare starts buffering progress again from 0.
        mCurrentBufferPercentage = 0;
        mPreparedListener.onPrepared(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer one, int two, int three)
    {
        mVideoSizeChangedListener.onVideoSizeChanged(this, two, three);
        // A 0x0 report does not mark the size as known, but the seek check still runs.
        if ((two > 0) || (three > 0))
        {
            mIsVideoSizeChangeCalled = true;
        }
        checkInitialSeek();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        return mInfoListener.onInfo(this, what, extra);
    }

    private void startInternal()
    {
        super.start();
    }

    private void seekToInternal(int msec)
    {
        // Clearing the target first means a direct seek cancels any deferred one.
        mSeekTo = -1;
        super.seekTo(msec);
    }

    private boolean checkInitialSeek()
    {
        final boolean isReadyForSeek = isReadyForSeek();
        final int seekTo = mSeekTo;
        LogTv.d(this, "Check initial seek. isReadyForSeek - ", isReadyForSeek, ". seek to - ", seekTo);
        // Returns true only when a stored seek was handed to the worker; both callers ignore the
        // result.
        if (isReadyForSeek && seekTo != -1)
        {
            mSeekTo = -1;
            // A new single-thread executor per seek; it is shut down once the delayed start is
            // queued, and the queued start still runs. Playback is started again 200 ms after the
            // seek is issued.
            final ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
            exec.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        seekToInternal(seekTo);
                        exec.schedule(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                startInternal();
                            }
                        }, 200l, TimeUnit.MILLISECONDS);
                    } finally
                    {
                        exec.shutdown();
                    }
                }
            });
            return true;
        }
        return false;
    }

    private boolean isReadyForSeek()
    {
        // All three must hold. A stream whose duration is -1 or 0 never counts as ready, so its
        // seek target stays pending.
        return mStreamStarted && mIsVideoSizeChangeCalled && isVod();
    }

    private boolean isVod()
    {
        return getDuration() > 0;
    }
}
