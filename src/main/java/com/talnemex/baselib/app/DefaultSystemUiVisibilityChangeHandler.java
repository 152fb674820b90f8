/*
 * Turns system UI visibility changes into showControls and hideControls calls. Each new value is
 * masked to the bars this API level handles and compared with the previous masked value. When a
 * bar bit flipped, controls are shown at once or hidden through a Handler runnable, no sooner than
 * 1001 ms after the last show.
 */
package com.talnemex.baselib.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.talnemex.utils.ApiHelper;
import com.talnemex.utils.LogTv;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DefaultSystemUiVisibilityChangeHandler implements View.OnSystemUiVisibilityChangeListener {

	public static interface OnSystemUiChangeCallbacks {
		public boolean isLocked();
		public void showControls();
		public void hideControls();
	}

	private static final long DEFAULT_STATE_CHANGE_TIMEOUT_MS = 1001;

	private final OnSystemUiChangeCallbacks mCallbacks;
	private final Handler mHandler = new Handler();
	private long mLastShowTime;
	private int mLastVisibility = 0;

	/**
	 * Clears any other queued copy of itself before hiding, so duplicates do not hide again.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(this);
			mCallbacks.hideControls();
		}
	};

	public DefaultSystemUiVisibilityChangeHandler(OnSystemUiChangeCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onSystemUiVisibilityChange(int curVisibility) {
		int flag;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			flag = View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		} else {
			flag = View.STATUS_BAR_HIDDEN;
		}

		// Low-profile stays in the mask on ICS and on pre-KitKat Jelly Bean with a hardware or
		// Honeycomb navigation bar; the XORs clear it on Jelly Bean without either and on KitKat
		// and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (!ApiHelper.HAS_HARDWARE_NAVIGATION_BAR && !ApiHelper.HAS_HONEYCOMB_NAVIGATION_BAR && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				flag ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			flag ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		curVisibility = curVisibility & flag;

		LogTv.d(this, "onSystemVisChange. old/new. ", mLastVisibility, "/", curVisibility);
		if (hasChanges(curVisibility, mLastVisibility)) {
			// Bars appeared: show controls unless locked. Bars hidden: hide controls,
			// but not earlier than the timeout after they were last shown.
			mHandler.removeCallbacks(mHideRunnable);
			// Compares masked ints numerically: last HIDE_NAVIGATION|FULLSCREEN and now 0 counts
			// as bars returning. When locked, a hide is posted instead.
			if (mLastVisibility > curVisibility) {
				if (mCallbacks.isLocked()) {
					mHandler.postDelayed(mHideRunnable, 0);
				} else {
					mCallbacks.showControls();
					mLastShowTime = System.currentTimeMillis();
				}
			} else if ((curVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
				// Example: shown 400 ms ago posts the hide 601 ms later; at 1001 ms or more it
				// hides at once.
				final long uptimeMillis = System.currentTimeMillis() - mLastShowTime;
				LogTv.d("DefaultSystemUiVisibilityChangeHandler", uptimeMillis);
				if (uptimeMillis < DEFAULT_STATE_CHANGE_TIMEOUT_MS) {
					mHandler.postDelayed(mHideRunnable, DEFAULT_STATE_CHANGE_TIMEOUT_MS - uptimeMillis);
				} else {
					mCallbacks.hideControls();
				}
			}
		}
		mLastVisibility = curVisibility;
	}

	@SuppressLint("InlinedApi")
	private boolean hasChanges(int curVisibility, int lastVisibility) {
		boolean res = ((curVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) != ((lastVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) ||
			((lastVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) != ((curVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) ||
			((curVisibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) != ((lastVisibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) ||
			((lastVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0) != ((curVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		LogTv.d(this, "has changes - ", res);
		return res;
	}

}
