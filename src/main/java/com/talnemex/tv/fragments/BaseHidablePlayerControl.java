/*
 * Hides the player's user interface after a period without interaction by asking the parent
 * listener for fullscreen system UI. A hide runnable is posted on mHandler and rescheduled on
 * touches. It is cleared on pause and is only scheduled between onResume and onPause. The timeout
 * comes from the hideTime argument, and stop and start drive an overridable preventJumping hook.
 */
package com.talnemex.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;

public class BaseHidablePlayerControl extends BaseLibUiFragment implements View.OnTouchListener {

	/**
	 * True only between onResume and onPause; scheduleHide does nothing while it is false.
	 */
	private boolean mIsActive;
	private static final int DEFAULT_HIDE_TIMEOUT_MS = 10000;
	public static final String KEY_HIDE_TIMEOUT = "hideTime";	
	private TvSystemUiVisibilityController.OnTvSystemUiVisibilityChangeListener mUiListener;
	/**
	 * Milliseconds before the timed hide; a negative value disables the hide requested with a
	 * negative delay.
	 */
	private int mHideTimeout;
	/**
	 * Set on the first onStop, so onStart calls preventJumping(false) only after an earlier stop.
	 */
	private boolean mWasJumpPrevented = false;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hideUserUi();
		}
	};

	public static BaseHidablePlayerControl newInstance() {
		BaseHidablePlayerControl fragment = new BaseHidablePlayerControl();
		
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogTv.d(this, "on attach");
		mUiListener = castParent(TvSystemUiVisibilityController.OnTvSystemUiVisibilityChangeListener.class);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The default is assigned first so it remains if there are no arguments or reading them
		// throws.
		mHideTimeout = DEFAULT_HIDE_TIMEOUT_MS;
		if (null != args) {
			try {
				mHideTimeout = args.getInt(KEY_HIDE_TIMEOUT, DEFAULT_HIDE_TIMEOUT_MS);
			} catch (Exception e) {
				LogTv.e(this, e);
			}
		}
	}
	
	@Override
	public void onPause() {
		mIsActive = false;
		LogTv.d(this, "on pause");
		mHandler.removeCallbacks(mHide);
		super.onPause();
	}		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base control shows an empty view that only catches touches.
		View v = new View(inflater.getContext());
		v.setOnTouchListener(this);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogTv.d(this, "on resume");
		mIsActive = true;
		scheduleHide(-1);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = Util.getActionMasked(event);
		LogTv.d(this, "on touch. action - ", action);
		// A down event whose edge flags equal -1 hides at once and consumes the touch; any other
		// event restarts the default timer and is passed on.
		if (action == MotionEvent.ACTION_DOWN 
				&& event.getEdgeFlags() == -1) {
			LogTv.d(this, "touch caught. ");
			scheduleHide(0);
			return true;
		}
		scheduleHide(-1);
		return false;
	}

	/**
	 * A positive delay posts after that many ms, a negative one uses mHideTimeout (nothing is
	 * posted if that is negative), and 0 posts right away; any pending hide is removed first so at
	 * most one stays queued.
	 */
	protected void scheduleHide(int delay) {
		LogTv.d(this, "schedule hide - ", delay, ". isActive - ", mIsActive, " parent - ", this.hashCode());
		if (!mIsActive) {
			return;
		}
		mHandler.removeCallbacks(mHide);
		if (delay > 0) {
			mHandler.postDelayed(mHide, delay);
		} else if (delay < 0) {
			if (mHideTimeout >= 0) {
				mHandler.postDelayed(mHide, mHideTimeout);
			}
		} else {
			mHandler.post(mHide);
		}
	}
	
	protected void cancelHide() {
		mHandler.removeCallbacks(mHide);
	}
	
	protected void hideUserUi() {
		LogTv.d(this, "hide from control.");
		if (null != mUiListener) {
			mUiListener.onTvSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mWasJumpPrevented) {
			preventJumping(false);
		}
	}

	@Override
	public void onStop() {		
		preventJumping(true);
		mWasJumpPrevented = true;
		super.onStop();
	}
	
	protected void preventJumping(boolean prevent) {
		
	}
	
}
