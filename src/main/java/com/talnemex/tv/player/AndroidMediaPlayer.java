/*
 * Adapts the platform MediaPlayer to IMediaPlayer by registering itself as the platform listener
 * for each callback that has an IMediaPlayer listener, then forwarding each event with itself as
 * the player. It also caches the latest buffering percentage and holds back a seek requested
 * before playback is ready. A held seek runs once start() has been called, a video size with a
 * positive dimension has been reported and the duration is positive. Whichever of start() and
 * onVideoSizeChanged completes that condition triggers it, and playback is restarted 200 ms after
 * the seek. prepare, prepareAsync and stop clear the started state, so a new stream must reach
 * start() again before held seeks apply.
 */
package com.talnemex.tv.player;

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
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	private boolean mStreamStarted;
	/**
	 * -1 means no pending seek; only the latest held request is kept.
	 */
	private int mSeekTo = -1;
	/**
	 * Set once a reported video size has a positive width or height.
	 */
	private boolean mIsVideoSizeChangeCalled;

	private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;
	private IMediaPlayer.OnPreparedListener mPreparedListener;
	private IMediaPlayer.OnCompletionListener mCompletionListener;
	private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
	private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
	private IMediaPlayer.OnErrorListener mErrorListener;
	private IMediaPlayer.OnInfoListener mInfoListener;
	private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;
	private int mCurrentBufferPercentage = 0; // [0 .. 100]

	/**
	 * Registers this with the platform only for a non-null listener, so the forwarding callbacks
	 * below are reached only while a listener is set; the six setters that follow use the same
	 * pattern.
	 */
	@Override
	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
		super.setOnVideoSizeChangedListener(listener == null ? null : this);
		this.mVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(listener == null ? null : this);
		this.mPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(listener == null ? null : this);
		this.mCompletionListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
		super.setOnSeekCompleteListener(listener == null ? null : this);
		this.mSeekCompleteListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
		super.setOnBufferingUpdateListener(listener == null ? null : this);
		this.mBufferingUpdateListener = listener;
	}

	@Override
	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(listener == null ? null : this);
		this.mErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		super.setOnInfoListener(listener == null ? null : this);
		this.mInfoListener = listener;
	}

	/**
	 * Below API 16 the listener is stored but never called. Cues with null text are dropped, and
	 * only the text string is passed on.
	 */
	@Override
	public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
		this.mOnTimedTextListener = listener;
		if (Build.VERSION.SDK_INT >= 16) {
			super.setOnTimedTextListener(mOnTimedTextListener == null ? null : new MediaPlayer.OnTimedTextListener() {
				@Override
				public void onTimedText(MediaPlayer mp, TimedText text) {
					if (text != null) {
						mOnTimedTextListener.onTimedText(AndroidMediaPlayer.this, text.getText());
					}
				}
			});
		}
	}

	@Override
	public void setLicenceServer(String string) {
		// UNSUPPORTED operation
	}

	@Override
	public void setStatistic(boolean enable) {
		// UNSUPPORTED operation
	}

	@Override
	public String[] getStatistic() {
		// UNSUPPORTED OPERATION
		return null;
	}

	/**
	 * Seeks at once when ready; otherwise stores the position, replacing any earlier pending one,
	 * for checkInitialSeek.
	 */
	@Override
	public void seekTo(int msec) {
		if (isReadyForSeek()) {
			seekToInternal(msec);
		} else {
			mSeekTo = msec;
		}
	}

	/**
	 * A null view gives setDisplay a null holder. A holder whose surface exists but is no longer
	 * valid is refused before setDisplay is called. Returns false on that refusal or when
	 * setDisplay throws IllegalArgumentException.
	 */
	@Override
	public boolean setSurfaceView(SurfaceView surfaceView) {
		SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
		if (holder != null && holder.getSurface() != null && !holder.getSurface().isValid()) {
			LogTv.e(this, "setSurfaceView(): invalid surface,", " surface = ", surfaceView, " holder = ", holder);
			return false;
		}
		try {
			setDisplay(holder);
			return true;
		} catch (IllegalArgumentException e) {
			LogTv.e(this, "IllegalArgumentException: ", "setSurfaceView() surface = ", surfaceView, " ", "holder = ", holder, " exception = ", e);
			return false;
		}
	}

	@Override
	public void prepare() throws IOException {
		// The started flag is cleared after preparing, so a pending seek waits for the next start.
		super.prepare();
		mStreamStarted = false;
	}

	@Override
	public void prepareAsync() {
		super.prepareAsync();
		mStreamStarted = false;
	}

	@Override
	public void start() {
		// The stream is marked started only after super.start returns, and then any pending seek
		// is tried.
		super.start();
		mStreamStarted = true;
		checkInitialSeek();
	}

	@Override
	public void stop() {
		super.stop();
		mStreamStarted = false;
	}

	@Override
	public int getBufferPercentage() {
		return mCurrentBufferPercentage;
	}

	/**
	 * The platform reports -1 when no duration is available, as for live streams; pausing and
	 * seeking in both directions are allowed otherwise.
	 */
	@Override
	public boolean canPause() {
		return super.getDuration() != -1;
	}

	@Override
	public boolean canSeekBackward() {
		return super.getDuration() != -1;
	}

	@Override
	public boolean canSeekForward() {
		return super.getDuration() != -1;
	}

	@Override
	public int getPlayerType() {
		return 0;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return mInfoListener.onInfo(this, what, extra);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return mErrorListener.onError(this, what, extra);
	}

	/**
	 * Cached so that getBufferPercentage can answer between callbacks.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mCurrentBufferPercentage = percent;
		mBufferingUpdateListener.onBufferingUpdate(this, percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mSeekCompleteListener.onSeekComplete(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCompletionListener.onCompletion(this);
	}

	/**
	 * The buffer percentage is reset for the newly prepared source before the listener runs.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentBufferPercentage = 0;
		mPreparedListener.onPrepared(this);
	}

	/**
	 * A 0 by 0 report does not mark the size as known; every report retries the pending seek.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
		if (width > 0 || height > 0) {
			mIsVideoSizeChangeCalled = true;
		}
		checkInitialSeek();
	}

	/**
	 * Calls the platform start directly, so the restart after a held seek does not run
	 * checkInitialSeek again.
	 */
	private void startInternal() {
		super.start();
	}

	/**
	 * The pending position is cleared before seeking, so a direct seek also cancels a held one.
	 */
	private void seekToInternal(int msec) {
		mSeekTo = -1;
		super.seekTo(msec);
	}
	
	// performs a seek requested before playback was ready, then restarts playback
	private boolean checkInitialSeek() {
		// Example: seekTo(90000) before start stores 90000. start() then finds no video size yet
		// and returns false. A later 1280x720 report makes the player ready, so 90000 is sought on
		// the executor thread and playback restarts.
		boolean isReady = isReadyForSeek();
		// Copied into a local because mSeekTo is cleared before the seek runs on the other thread.
		int seekTo = mSeekTo;
		LogTv.d(this, "Check initial seek. isReadyForSeek - ", isReady, ". seek to - ", seekTo);
		if (isReady && seekTo != -1) {
			mSeekTo = -1;
			// Seek runs on a one-thread executor, and playback restarts 200 ms later; the executor
			// is shut down once the restart has been scheduled.
			final ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
			exec.submit(new Runnable() {
				@Override
				public void run() {
					seekToInternal(seekTo);
					exec.schedule(new Runnable() {
						@Override
						public void run() {
							startInternal();
						}
					}, 200, TimeUnit.MILLISECONDS);
					// The already scheduled restart still runs, because a scheduled pool keeps
					// delayed tasks after shutdown by default; the thread ends after that.
					exec.shutdown();
				}
			});
			return true;
		}
		return false;
	}

	private boolean isReadyForSeek() {
		return mStreamStarted && mIsVideoSizeChangeCalled && isVod();
	}

	/**
	 * A positive duration marks on-demand content, so with -1 or 0 seeks stay held.
	 */
	private boolean isVod() {
		return getDuration() > 0;
	}
}
