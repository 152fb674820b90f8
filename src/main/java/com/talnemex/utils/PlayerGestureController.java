/*
 * Routes swipe gestures on a player screen to brightness, volume or unlock actions implemented by
 * subclasses. The constructor sizes three GestureTouchHandler instances from the display metrics,
 * and getTouchHandler picks one of them by the tan value and the touch position that
 * GestureController supplies.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.baselib.R;

public abstract class PlayerGestureController extends GestureController {
	protected static final float ANGLE_TAN_LOWER_LEVEL = 0.9f;
	protected static final float ANGLE_TAN_UPPER_LEVEL = 1.1f;
	protected static final float PLAYER_PROPERTY_MULTIPLIER = 1.4f;

	protected int mWidth;

	private GestureTouchHandler mVolumeTouchHandler;
	private GestureTouchHandler mBrightnessTouchHandler;
	private GestureTouchHandler mUnlockTouchHandler;
	private float mVolumeScaleVlaue;

	public PlayerGestureController(Activity activity) {
		super(activity);
		mVolumeScaleVlaue = activity.getResources().getDimensionPixelSize(R.dimen.volume_scale_value);

		// Default scale kept when the display metrics cannot be read; in that case mWidth also
		// stays 0.
		float valueScale = 320f;

		DisplayMetrics m = new DisplayMetrics();
		try {
			activity.getWindowManager().getDefaultDisplay().getMetrics(m);
			// For example, with a shorter side of 1080 px and a volume_scale_value of 270 px the
			// scale is 4; mWidth takes the longer side.
			valueScale = Math.min(m.widthPixels, m.heightPixels) / mVolumeScaleVlaue;
			mWidth = Math.max(m.widthPixels, m.heightPixels);
		} catch (Exception e) {
		}

		mUnlockTouchHandler = new GestureTouchHandler(mWidth, 0) {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = Util.getActionMasked(event);
				if (event.getPointerCount() > 1)
					mMultiTouch = true;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					return true;
				case MotionEvent.ACTION_MOVE:
					// Unlock fires when the finger has moved right of mStartPointX by more than
					// half of mWidth (960 px on a 1920 px display) with no multi-touch seen, on
					// every move event past that point; the move case then falls through and
					// returns true.
					if (mStartPointX - event.getX() < (-1) * (PlayerGestureController.this.mWidth / 2) && !mMultiTouch)
						onUnlock();
				case MotionEvent.ACTION_UP:
					return true;
				default:
					return true;
				}
			}

			@Override
			protected boolean handleChanges(float dx, float dy) {
				return false;
			}

		};

		mVolumeTouchHandler = new GestureTouchHandler(0, valueScale) {
			@Override
			protected boolean handleChanges(final float dx, final float dy) {
				// Vertical movement is scaled by 1.4 before the subclass applies it.
				return PlayerGestureController.this.onSetVolume(dy * PLAYER_PROPERTY_MULTIPLIER);
			}
		};

		mBrightnessTouchHandler = new GestureTouchHandler(0, valueScale) {
			@Override
			protected boolean handleChanges(final float dx, final float dy) {
				return PlayerGestureController.this.onSetBrightness(dy * PLAYER_PROPERTY_MULTIPLIER);
			}
		};
	}

	@Override
	protected GestureTouchHandler getTouchHandler(final float tan) {
		// Below 0.9 the left half of mWidth selects brightness and the right half selects volume;
		// above 1.1 the channels are shown and unlock tracking starts; values in between return
		// null.
		if (tan < ANGLE_TAN_LOWER_LEVEL) {
			if (mTouchX < mWidth / 2)
				return mBrightnessTouchHandler.start(mTouchX, mTouchY);
			else
				return mVolumeTouchHandler.start(mTouchX, mTouchY);
		}
		if (tan > ANGLE_TAN_UPPER_LEVEL) {
			onShowChannels();
			return mUnlockTouchHandler.start(mTouchX, mTouchY);
		}
		return null;
	}

	protected abstract boolean onSetBrightness(final float value);

	protected abstract boolean onSetVolume(final float value);

	protected abstract void onUnlock();

	protected abstract void onShowChannels();
}
