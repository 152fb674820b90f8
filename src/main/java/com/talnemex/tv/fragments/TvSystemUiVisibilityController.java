/*
 * Turns touches on an empty view into player actions. A gesture controller attached in
 * onCreateView recognises the gesture, and its callbacks reach the hosting activity through up to
 * four listener interfaces captured in onAttach. While the activity reports a locked state,
 * volume, brightness and channel gestures are ignored, the unlock gesture is passed on, and a
 * request to show the system UI becomes an unlock request. Touches the gesture controller does not
 * handle are re-posted 50 ms later, which either shows the system UI in fullscreen or hides it
 * otherwise. onAttach must run before any touch because it creates the Handler, and the main
 * screen view is only found from onResume on.
 */
package com.talnemex.tv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PlayerGestureController;
import com.talnemex.utils.Util;

public class TvSystemUiVisibilityController extends BaseFragment {
	private static final String				TAG					= "TvUiVisibilityHandler";

	// marks touch events reposted by this controller
	public static final int					EDGE_FLAGS			= -1;

	private OnTvSystemUiVisibilityChangeListener mUiVisibilityChangeListener;
	private OnVolumeChangeListener			mVolumeChangeListener;
	private OnBrightnessChangeListener		mBrightnessChangeListener;
	private OnUnlockListener				mUnlockListener;
	private Handler							mHandler;
	private ViewGroup						mMainScreenView;

	public static TvSystemUiVisibilityController newInstance() {
		return new TvSystemUiVisibilityController();
	}

	/**
	 * The Handler is created here on the attaching thread, so the delayed re-posts run on that
	 * thread's looper.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHandler = new Handler();
		// Each listener is null when the activity does not implement that interface, so every use
		// below is null-checked.
		mUiVisibilityChangeListener = castActivity(OnTvSystemUiVisibilityChangeListener.class);
		mVolumeChangeListener = castActivity(OnVolumeChangeListener.class);
		mBrightnessChangeListener = castActivity(OnBrightnessChangeListener.class);
		mUnlockListener = castActivity(OnUnlockListener.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A bare View with no content serves only as the touch surface.
		View view = new View(inflater.getContext());
		view.setOnTouchListener(new PlayerGestureController(getActivity()) {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A re-posted ACTION_DOWN is consumed here before the gesture controller sees it,
				// so it cannot start a new gesture.
				if (checkTouch(event)) {
					return true;
				}
				return super.onTouch(v, event);
			}

			@Override
			protected void onUnhandledEvent(MotionEvent event) {
				// The EDGE_FLAGS mark is set only when unlocked, and checkTouch looks for that
				// mark on an ACTION_DOWN.
				if (!isLocked()) {
					event.setEdgeFlags(EDGE_FLAGS);
				}
				rePostTouchEvent(event);
			}

			// Shows the system UI before asking for the channel list; when locked, neither
			// happens.
			@Override
			protected void onShowChannels() {
				if (!isLocked()) {
					showSystemUi();
					callChannels();
				}
			}

			@Override
			protected boolean onSetVolume(float percent) {
				if (!isLocked()) {
					return setVolume(percent, true);
				}
				return false;
			}

			@Override
			protected boolean onSetBrightness(float percent) {
				if (!isLocked()) {
					return setBrightness(percent);
				}
				return false;
			}

			// Forwards only while locked; callUnlock passes false, whereas showSystemUi passes
			// true.
			@Override
			protected void onUnlock() {
				if (isLocked()) {
					callUnlock();
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up on each resume; before the first resume, the re-post runnables find null and
		// do nothing.
		mMainScreenView = (ViewGroup) getActivity().findViewById(R.id.fullscreen_main);
	}

	/**
	 * Returns true and shows the system UI only for an ACTION_DOWN whose edge flags equal
	 * EDGE_FLAGS (-1); any other event returns false and goes on to the gesture controller.
	 */
	protected boolean checkTouch(MotionEvent event) {
		if (Util.getActionMasked(event) == MotionEvent.ACTION_DOWN && event.getEdgeFlags() == EDGE_FLAGS) {
			LogTv.d(this, "touch caught. ");
			showSystemUi();
			return true;
		}
		return false;
	}

	/**
	 * When locked, asks the activity to unlock with true instead of making the UI visible; when
	 * unlocked, reports View.VISIBLE. A missing listener makes either branch a no-op.
	 */
	private void showSystemUi() {
		LogTv.d(this, "show system ui");
		if (isLocked()) {
			if (mUnlockListener != null) {
				mUnlockListener.onUnlock(true);
			}
		} else if (mUiVisibilityChangeListener != null) {
			mUiVisibilityChangeListener.onTvSystemUiVisibilityChange(View.VISIBLE);
		}
	}

	/**
	 * Asks the activity on every call instead of using mUnlockListener, and returns false when the
	 * activity does not implement OnUnlockListener.
	 */
	private boolean isLocked() {
		OnUnlockListener unlockListener = castActivity(OnUnlockListener.class);
		return unlockListener != null && unlockListener.isLocked();
	}

	/**
	 * Copies the event without history, forces the copy to ACTION_DOWN with the original edge
	 * flags and dispatches it to the main screen view after 50 ms. The copy is needed because the
	 * framework may reuse the original once the touch callback returns. A copy carrying EDGE_FLAGS
	 * that reaches this fragment's view is consumed by checkTouch.
	 */
	@SuppressLint("Recycle")
	protected void rePostTouchEventOld(final MotionEvent event) {
		LogTv.d(this, "repost touchevent. ", event, ". MainScreenView - ", mMainScreenView);
		final MotionEvent proxyEvent = MotionEvent.obtainNoHistory(event);
		proxyEvent.setAction(MotionEvent.ACTION_DOWN);
		proxyEvent.setEdgeFlags(event.getEdgeFlags());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mMainScreenView != null) {
					mMainScreenView.dispatchTouchEvent(proxyEvent);
				}
			}
		}, 50);
	}

	/**
	 * Uses the event only for logging. After 50 ms it shows the system UI in fullscreen and
	 * otherwise reports View.INVISIBLE, and it does nothing unless both the main screen view and
	 * the visibility listener are present.
	 */
	protected void rePostTouchEvent(final MotionEvent event) {
		LogTv.d(this, "repost touchevent. ", event, ". MainScreenView - ", mMainScreenView);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mMainScreenView != null && mUiVisibilityChangeListener != null) {
					if (mUiVisibilityChangeListener.isFullscreen()) {
						// in fullscreen mode we should always show system ui
						showSystemUi();
					} else {
						mUiVisibilityChangeListener.onTvSystemUiVisibilityChange(View.INVISIBLE);
					}
				}
			}
		}, 50);
	}

	/**
	 * Returns false when there is no volume listener, otherwise the listener's answer; the gesture
	 * path always passes byUser as true.
	 */
	protected boolean setVolume(float percent, boolean byUser) {
		LogTv.d(TAG, "set volume : " + percent);
		if (mVolumeChangeListener != null) {
			return mVolumeChangeListener.onVolumeChange(percent, byUser);
		}
		return false;
	}

	protected boolean setBrightness(float percent) {
		LogTv.d(TAG, "set brightness : " + percent);
		if (mBrightnessChangeListener != null) {
			return mBrightnessChangeListener.onBrightnessChange(percent);
		}
		return false;
	}

	protected void callChannels() {
		LogTv.d(TAG, "call channels");
		if (mUiVisibilityChangeListener != null) {
			mUiVisibilityChangeListener.showChannels();
		}
	}

	protected void callUnlock() {
		LogTv.d(TAG, "call unlock");
		if (mUnlockListener != null) {
			mUnlockListener.onUnlock(false);
		}
	}

	/**
	 * Implemented by the host activity; isFullscreen decides the branch taken in rePostTouchEvent.
	 */
	public interface OnTvSystemUiVisibilityChangeListener {
		public boolean isFullscreen();

		public void onTvSystemUiVisibilityChange(int visibility);

		public void showChannels();
	}

	public interface OnVolumeChangeListener {
		public boolean onVolumeChange(float volume, boolean byUser);
	}

	public interface OnBrightnessChangeListener {
		public boolean onBrightnessChange(float brightness);
	}

	/**
	 * isLocked gates every gesture callback; onUnlock receives true from showSystemUi and false
	 * from the unlock gesture.
	 */
	public interface OnUnlockListener {
		public boolean isLocked();

		public void onUnlock(boolean showSystemUi);
	}
}
