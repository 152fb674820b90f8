/*
 * Classifies a touch gesture by the direction of its first significant movement, then routes the
 * rest of the gesture to a matching handler. onTouch records the down point and feeds moves to
 * touchMove until a GestureTouchHandler is chosen from the movement's |dx/dy| ratio. After that it
 * forwards moves and the final up to the chosen handler; an up with no handler goes to
 * onUnhandledEvent. Handlers turn positions into scaled offsets from their start point and report
 * each change as a delta through handleChanges.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.baselib.R;

public abstract class GestureController implements View.OnTouchListener {

    public static final String TAG = GestureController.class.getName();

    protected float mTouchX;
    protected float mTouchY;
    /**
     * Squared pixel distance a move must reach before a handler is chosen.
     */
    private float mTouchPrecision;

    /**
     * Handler for the current gesture; null until one is chosen, and reset on every down and up.
     */
    private GestureTouchHandler mCurrentTouchHandler;

    public GestureController(Activity activity) {
        super();
        // Stores the squared threshold so it can be compared against the squared distance without
        // taking a square root.
        mTouchPrecision = (float) Math.pow(activity.getResources().getDimensionPixelSize(R.dimen.player_touch_precision), 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogTv.d(TAG, "on touch. event-"+event);
        // Always returns true so the view keeps receiving the rest of the gesture; other actions,
        // such as cancel, leave the current handler in place.
        switch (Util.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                mCurrentTouchHandler = null;
                touchStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentTouchHandler != null) {
                    mCurrentTouchHandler.onTouch(v, event);
                } else {
                    // Until a handler is chosen, each move is measured against the down point, so
                    // a null result from getTouchHandler is retried on the next move.
                    touchMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentTouchHandler != null) {
                    mCurrentTouchHandler.onTouch(v, event);
                } else {
                    // Reached when the finger never moved past the threshold or when no handler
                    // matched the movement.
                    onUnhandledEvent(event);
                }
                mCurrentTouchHandler = null;
                break;
        }
        return true;
    }

    private void touchStart(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    private void touchMove(float x, float y) {
        float dx = mTouchX - x;
        float dy = mTouchY - y;
        // Squared distance moved, compared against the squared threshold.
        float ds = dx * dx + dy * dy;
        // For example, a precision of 20 px gives a threshold of 400. A move of dx 15 and dy 15
        // gives 450, which passes and yields a ratio of 1.
        if (((ds < 0) ? -ds : ds) >= mTouchPrecision) {
            // Ratio |dx/dy|: large values mean mostly horizontal, small values mostly vertical. dy
            // may be zero here, giving an infinite ratio for purely horizontal movement.
            float angle = dx / dy;
            if (angle < 0) angle = -angle;
            LogTv.d(TAG, String.format("points x/y - %f/%f||%f/%f", mTouchX, mTouchY, x, y));
            LogTv.d(TAG, String.format("angle - %f", angle));
            GestureTouchHandler touchHandler = getTouchHandler(angle);
            if (touchHandler != null) {
                mCurrentTouchHandler = touchHandler;
            }
        }
    }

    protected abstract GestureTouchHandler getTouchHandler(float angle);

    protected abstract void onUnhandledEvent(MotionEvent event);

    protected abstract class GestureTouchHandler implements View.OnTouchListener {
        protected float mStartPointX;
        protected float mStartPointY;
        /**
         * Last scaled offset accepted by handleChanges; each new delta is taken against it.
         */
        private float mPrevProgresX;
        private float mPrevProgresY;
        private final float mScaleX;
        private final float mScaleY;

        protected boolean mMultiTouch;

        public GestureTouchHandler(float scaleX, float scaleY) {
            mScaleX = scaleX;
            mScaleY = scaleY;
        }

        /**
         * Returns this so the call can be chained; it also resets progress so a reused handler
         * starts from zero.
         */
        public GestureTouchHandler start(float x, float y) {
            mStartPointX = x;
            mStartPointY = y;
            mPrevProgresX = 0;
            mPrevProgresY = 0;
            mMultiTouch = false;
            return this;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (Util.getActionMasked(event)) {
                case MotionEvent.ACTION_UP:
                // Up is handled as a final move so the release position is applied.
                case MotionEvent.ACTION_MOVE:
                    move(event.getX(), event.getY());
                    return true;
            }
            return false;
        }

        private void move(float x, float y) {
            float dx, dy;

            dx = (x - mStartPointX) / mScaleX;
            dy = (y - mStartPointY) / mScaleY;
            // NaN arises when both the offset and the scale are zero; it is treated as no
            // movement.
            if (Float.isNaN(dx)) dx = 0;
            if (Float.isNaN(dy)) dy = 0;

            if (mPrevProgresX != dx || mPrevProgresY != dy) {
                // Passes previous minus current, so moving right or down gives negative values:
                // with scaleX 100, start x 0 and x 50, dx is 0.5 and the call gets -0.5. When
                // handleChanges returns false the previous offset is kept, so the next delta also
                // includes this movement.
                if (handleChanges(mPrevProgresX - dx, mPrevProgresY - dy)) {
                    mPrevProgresX = dx;
                    mPrevProgresY = dy;
                }
            }
        }

        /**
         * Handle changes based on relative scales
         *
         * @param scaleX relative shift
         * @param scaleY relative shift
         * @return true if the changes were handled and the current progress should be remembered
         */
        protected abstract boolean handleChanges(float scaleX, float scaleY);
    }


}
