/*
 * Shows and drives the seek controls for on-demand playback. The duration and pause state are
 * stored in fragment arguments and read back once the view exists. From there they flow through
 * setProgress into the timeline, the time labels and the pause button. While the user drags the
 * timeline, periodic progress updates are ignored, and a live preview follows the drag in jumps of
 * more than 3000.
 */
package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

public class VodControls extends PlayerControlsBase {

	/**
	 * The keys "dur" and "isPause" must match the ones read in onViewCreated.
	 */
	public static VodControls newInstance(int duration, boolean isPause) {
		VodControls vodControls = new VodControls();
		Bundle args = new Bundle();
		args.putInt("dur", duration);
		args.putBoolean("isPause", isPause);
		vodControls.setArguments(args);
		return vodControls;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fullscreen_vod_controls, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments the controls start at duration 0 in the playing state.
		Bundle args = getArguments();
		if (args != null) {
			mDuration = args.getInt("dur", 0);
			mIsPaused = args.getBoolean("isPause", false);
		} else {
			mDuration = 0;
			mIsPaused = false;
		}		
		// Starts from the listener's current position, or from 0 when there is no listener, and
		// gives the pause button the first focus.
		setProgress(mControlsListener != null? mControlsListener.getCurrentPosition() : 0, mDuration, mIsPaused);
		mPauseButton.requestFocus();		
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Seeks the preview only for user drags that land more than 3000 away from its current
		// target. For example, with a target of 10000, progress 12500 changes nothing and progress
		// 13500 seeks.
		if (mIsTracking && fromUser && Math.abs(progress - mSeekLivePreview.getSeekTo()) > 3 * 1000) {
			LogTv.d(this, "onProgressChanged, progress:", progress);
			mSeekLivePreview.seekTo(progress);
			++mProgressChangedCounter;
		}
	}

	@Override
	public void setTimelineProgress(int progress) {
		if (progress < 0) { return; }		
		// Skipped while tracking, so periodic updates do not move the thumb away from the user's
		// drag.
		if (!mIsTracking) {
			setElapsedTime(progress);
			mTimeline.setProgress(progress);
			if (mDuration > 0 && mControlsListener != null) {
				// Long arithmetic keeps (progress + buffering) * max from overflowing int. Because
				// setProgress makes max equal to the duration, progress 60000 with buffering 5000
				// gives a secondary progress of 65000.
				final long secondaryProgress = ((long) progress + mControlsListener.getCurrentBuffering()) * mTimeline.getMax() / mDuration;
				mTimeline.setSecondaryProgress((int) secondaryProgress);
			}			
		}		
	}

	@Override
	protected void buildControls(View view) {
		// Backward steps of 20 and 4 seconds and forward steps of 5 and 20 seconds, given in
		// milliseconds.
		buildVodControl(R.id.fullscreen_buttons_fast_rewind, view, -20 * 1000, true);
		buildVodControl(R.id.fullscreen_buttons_rewind, view, -4 * 1000, false);
		buildVodControl(R.id.fullscreen_buttons_forward, view, 5 * 1000, false);
		buildVodControl(R.id.fullscreen_buttons_fast_forward, view, 20 * 1000, true);
	}
	
	@Override
	public void setProgress(int current, int duration, boolean isPaused) {
		LogTv.d(this, "setProgress: progress = ", current, " duration = ", duration, "paused = ", isPaused);	
		// A negative duration is clamped to 0. The max is set before the progress so that the new
		// position is not clipped to the old max.
		mDuration = duration < 0 ? 0 : duration;
		mTimeline.setMax(mDuration);
		mIsPaused = isPaused;
		setTimelineProgress(current);
		mTotalTimeTextView.setText(formatTime(mDuration));
		// Checked means playing.
		if (mPauseButton != null) mPauseButton.setChecked(!isPaused);	
	}

	@Override
	protected void updateSeekTextView(int relativeSeekTime) {
		LogTv.d(this, "updateSeekTextView, relativeSeekTime = ", relativeSeekTime);
		// Zero hides the label 1.5 s later rather than at once. Other values show a sign and the
		// absolute time, so -4000 becomes "-" followed by formatTime(4000).
		if (relativeSeekTime == 0) {
			mHandler.postDelayed(mSeekTimeDisappearRunnable, 1500);
		} else {
			mSeekTimeTextView.setVisibility(View.VISIBLE);
			StringBuilder textBuilder = new StringBuilder();
			if (relativeSeekTime > 0) {
				textBuilder.append("+");
				textBuilder.append(formatTime(relativeSeekTime));
			} else {
				textBuilder.append("-");
				textBuilder.append(formatTime(-relativeSeekTime));
			}
			mSeekTimeTextView.setText(textBuilder.toString());
		}
	}
}
