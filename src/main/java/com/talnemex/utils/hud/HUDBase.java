/*
 * Runs a floating overlay window as a bound Service. Clients bind and get the service through
 * LocalBinder, then call openView to compute the window's size, position and type into
 * mLayoutParams; closeView or onDestroy removes mHUDView from the WindowManager. HUDViewBase is
 * the overlay's root view, and its touch handler drags the window, resizes it by pinch or by a
 * long press and drag, and slides it off the bottom edge to close it. The service and its inner
 * views share mLayoutParams, mDspMetrics and mDensity, and each geometry change is pushed back
 * through updateViewLayout. The static mLastPosX and mLastPosY carry the position across
 * reopenings, and a stored preference carries the width.
 */
package com.talnemex.utils.hud;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

public class HUDBase extends Service {

    public static final String TAG = "HUD";
    public static final String VIEW_WIDTH_PREF = "HUD_WIDTH";

    protected static final int DENSITY_BASE = 100;
    protected static final int BUTTONS_HEIGHT = 48;

    /**
     * Last dragged window position, static so every instance in the process shares it; -1 means
     * unset, and openView then starts at a twelfth of the screen width on both axes.
     */
    protected static int mLastPosX = -1;
    protected static int mLastPosY = -1;

    protected WindowManager mWindowMng;
    protected int mStatusBarHeight;
    protected ViewGroup mHUDView;

    /**
     * Geometry of the overlay window; openView creates it, and the touch handler and scale change
     * it in place before each updateViewLayout call.
     */
    protected WindowManager.LayoutParams mLayoutParams;
    /**
     * Screen density scaled by DENSITY_BASE, so a density of 2.75 gives 275; pixel sizes below are
     * written as dp * mDensity / 100.
     */
    protected int mDensity;
    protected DisplayMetrics mDspMetrics = new DisplayMetrics();
    protected final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public HUDBase getService() {
            return HUDBase.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Refills mDspMetrics from the display and subtracts the status bar from its height;
     * getMetrics overwrites the fields first, so repeated calls do not subtract twice. A reported
     * height of 1920 with a 63 px bar becomes 1857.
     */
    void updateDisplayMetrics() {
        mWindowMng.getDefaultDisplay().getMetrics(mDspMetrics);
        if (mDspMetrics.density <= 0)
            mDensity = DENSITY_BASE;
        else
            mDensity = (int)(DENSITY_BASE * mDspMetrics.density);
        mDspMetrics.heightPixels -= mStatusBarHeight;
    }

    /**
     * Looks up the platform dimen resource for the status bar height and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowMng = (WindowManager) getSystemService(WINDOW_SERVICE);
        mStatusBarHeight = getStatusBarHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any overlay still attached so the window does not outlive the service.
        closeView();
    }

    /**
     * Called when the close animation finishes; in this class it only logs.
     */
    public void closeHud() {
        Log.i(TAG, "closeHud");
    }

    public void openView() {
        openView(false);
    }

    /**
     * Closes any current overlay, then builds mLayoutParams. With fullSize the window takes the
     * whole area below the status bar; otherwise the width comes from the stored preference,
     * defaulting to a third of the landscape width, and the height keeps landscape proportions.
     */
    public void openView(boolean fullSize) {
        if (mHUDView != null) {
            closeView();
        }

        updateDisplayMetrics();
        // Outside full size, swaps to landscape proportions so the default size is the same in
        // either orientation, for example 1080x1920 becomes 1920x1080.
        if (!fullSize && mDspMetrics.widthPixels < mDspMetrics.heightPixels) {
            int temp = mDspMetrics.widthPixels;
            mDspMetrics.widthPixels = mDspMetrics.heightPixels;
            mDspMetrics.heightPixels = temp;
        }

        int width;
        int height;

        if (fullSize) {
            width = mDspMetrics.widthPixels;
            height = mDspMetrics.heightPixels;
        } else {
            // With 1080x1857 usable pixels swapped to 1857x1080, the default width is 1857 / 3 =
            // 619 and the height is 619 * 1080 / 1857 = 360.
            width = PreferenceUtil.getInt(VIEW_WIDTH_PREF, mDspMetrics.widthPixels / 3);
            height = width * mDspMetrics.heightPixels / mDspMetrics.widthPixels;
        }
        // Reloads the real, unswapped metrics so the default position and the clamping below use
        // the actual screen bounds.
        updateDisplayMetrics();

        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
        // TYPE_SYSTEM_ALERT.
        int type = (Build.VERSION.SDK_INT < 26) ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        if (mLastPosX < 0) {
            mLastPosX = mDspMetrics.widthPixels / 12;
            mLastPosY = mDspMetrics.widthPixels / 12;
        }
        // Not focusable, so key input stays with the app underneath; not touch modal, so touches
        // outside the window pass through; no layout limits, which lets y reach into the status
        // bar area as normalisePosition allows.
        mLayoutParams = new WindowManager.LayoutParams(
                width,
                height,
                mLastPosX,
                mLastPosY,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        normalisePosition();
        // START|TOP gravity makes x and y offsets from the top-left corner, which all the clamping
        // arithmetic assumes.
        mLayoutParams.gravity = Gravity.START |Gravity.TOP;
        mLayoutParams.setTitle(TAG);
    }

    /**
     * Clamps the window inside the usable area, letting y go up to -mStatusBarHeight so the window
     * can cover the status bar. Left and top are fixed first, so for a window wider or taller than
     * the area the right and bottom checks win and the offset becomes negative.
     */
    void normalisePosition() {

        if (mLayoutParams.x < 0)
            mLayoutParams.x = 0;

        if (mLayoutParams.y < -mStatusBarHeight)
            mLayoutParams.y = -mStatusBarHeight;

        if (mLayoutParams.x + mLayoutParams.width > mDspMetrics.widthPixels)
            mLayoutParams.x = mDspMetrics.widthPixels - mLayoutParams.width;

        if (mLayoutParams.y + mLayoutParams.height > mDspMetrics.heightPixels)
            mLayoutParams.y = mDspMetrics.heightPixels - mLayoutParams.height;

    }

    /**
     * Does nothing when no view is attached; clearing mHUDView lets openView and onDestroy see
     * that it is gone.
     */
    public void closeView() {
        if (mHUDView != null) {
            mWindowMng.removeView(mHUDView);
            mHUDView = null;
        }
    }

    /**
     * Hook run after each resize once the new size has been applied to the window; empty here.
     */
    protected void onScale() {
    }

    /**
     * Root view of the overlay. mAction tracks one gesture: ACTION_CLICK on first finger down,
     * ACTION_MOVE once that finger travels more than a pixel, ACTION_SCALE when a second finger
     * lands and ACTION_CLOSE once the slide-out animation starts.
     */
    protected class HUDViewBase extends ViewGroup {


        public static final int ACTION_CLICK = 0;
        protected static final int ACTION_MOVE = 1;
        protected static final int ACTION_SCALE = 2;
        protected static final int ACTION_CLOSE = 3;
        protected int mAction;

        protected float mTouchStartX;
        protected float mTouchStartY;
        /**
         * Window size when the gesture began; scale uses it as the base width and for the aspect
         * ratio.
         */
        protected Point mSizeStart = new Point();
        protected Point mPosStart;
        /**
         * Finger spread at the start of the gesture, or for one-finger scaling the distance from
         * the window origin; scale adds the change in this distance to the width.
         */
        protected float mDistanceStart;
        protected int[] mInitPos = null; //position of the view on screen at first layout, in absolute coordinates

        protected final static int ANIMATION_DURATION = 1000;
        protected final static int ANIMATION_PERIOD = 100;
        private long mActionDownTime=0;
        private View mScaleView;
        private boolean mScaleMode = false;
        private long mAnimStatTime;
        private int mAnimStartPos;
        private BackView mFadeView;
        private Handler mHandler;

        /**
         * Posted 1.5 s after the first finger goes down. If the finger has not moved beyond a
         * pixel by then, it switches to one-finger scale mode and shows the zoom icon; the release
         * handler cancels the timer and removes the icon.
         */
        private final Runnable mScaleTimer = new Runnable() {
            @Override
            public void run() {
                if (mAction == ACTION_CLICK) { //click timeout
                    mScaleMode = true;
                    mScaleView.setVisibility(VISIBLE);
                    addView(mScaleView);
                    requestLayout();
                    invalidate();
                }
            }
         };

        /**
         * Slides the window linearly from mAnimStartPos down to the bottom of the usable area over
         * ANIMATION_DURATION, one step every ANIMATION_PERIOD ms. Starting at y 1600 with a height
         * of 1857, at 500 ms y is 1600 + 257 * 500 / 1000 = 1728. When time is up it clears the
         * fade and calls closeHud.
         */
        private final Runnable mCloseAnimation = new Runnable() {
            @Override
            public void run() {

                long time = (System.currentTimeMillis() - mAnimStatTime);
                if(time<ANIMATION_DURATION) {
                    int h = mDspMetrics.heightPixels - mAnimStartPos;
                    HUDBase.this.mLayoutParams.y = (int) (mAnimStartPos+h*time/ANIMATION_DURATION);
                    updateLayout();
                    mHandler.postDelayed(mCloseAnimation, ANIMATION_PERIOD);
                }
                else {
                    setAlpha(mFadeView,0f);
                    closeHud();
                }
            }
        };

        public HUDViewBase(Context context) {
            super(context);
            // Zoom icon view, created once and added to the layout only while scale mode is on.
            mScaleView = new View(context);
            mScaleView.setBackgroundResource(android.R.drawable.ic_menu_zoom);
            mFadeView = new BackView(context,Color.BLACK);
            setAlpha(mFadeView,0f);

            // Handler on the constructing thread's looper; it runs the timers and delays adding
            // the fade view until that looper next processes messages.
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addView(mFadeView);
                }
            });
        }

        /**
         * Applies alpha through Util.setAlpha and ignores any Throwable it throws, so a failure
         * only leaves the alpha unchanged.
         */
        public void setAlpha(View v, float alpha) {
        try {
                Util.setAlpha(v, alpha);
            } catch (Throwable e) {
            }

        }

        /**
         * Pushes the current mLayoutParams to the window manager and redraws; mHUDView must
         * already be attached there.
         */
        public void updateLayout() {

            mWindowMng.updateViewLayout(mHUDView, HUDBase.this.mLayoutParams);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Refreshes the metrics on every layout so later clamping uses the current screen
            // size.
            updateDisplayMetrics();
            // Records the on-screen location once, at the first layout, as the origin for
            // getPosition.
            if (mInitPos == null) {
                mInitPos = new int[2];
                getLocationOnScreen(mInitPos);
            }
            // Centres a 55 dp square zoom icon in the view; with mDensity 275 it is 151 px, and in
            // a 619x360 view it sits at (234, 104).
            final int buttonSize = 55 * mDensity / 100;
            int topPos = (getWidth() - buttonSize) / 2;
            int leftPos = (getHeight() - buttonSize) / 2;
            mScaleView.layout(topPos, leftPos, topPos + buttonSize, leftPos + buttonSize);
            mFadeView.layout(0, 0, getWidth(), getHeight());
        }

        @SuppressLint("InlinedApi")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Gestures with more than two fingers are left to the default handling.
            if (event.getPointerCount() > 2)
                return super.onTouchEvent(event);

            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Index of the pointer that went down or up, taken from the packed action bits; before
            // API 8 it is treated as 0.
            int pointerIndex = (Build.VERSION.SDK_INT >= 8) ? (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT : 0;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.v(TAG, "onTouchEvent ACTION_DOWN x:" + (int) event.getX() + " y: " + (int) event.getY() + " count:" + event.getPointerCount() + " pointerIndex:" + pointerIndex);
                    // Each down, a second finger included, resets the size baseline so scaling is
                    // relative to the size at that moment.
                    mSizeStart.x = getWidth();
                    mSizeStart.y = getHeight();
                    if (pointerIndex == 0) {
                        mAction = ACTION_CLICK;
                        mActionDownTime = System.currentTimeMillis();
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mPosStart = new Point(HUDBase.this.mLayoutParams.x, HUDBase.this.mLayoutParams.y);
                        mScaleMode = false;
                        // Distance from the window origin to the finger in screen pixels;
                        // one-finger scale mode measures growth against it.
                        int dx = (int) (mTouchStartX - mPosStart.x);
                        int dy = (int) (mTouchStartY - mPosStart.y);
                        mDistanceStart = (float) Math.sqrt(dx * dx + dy * dy);
                        mHandler.postDelayed(mScaleTimer, 1500);
                        // Grabbing the window stops a slide-out animation that is still running.
                        mHandler.removeCallbacks(mCloseAnimation);
                    } else {
                        mAction = ACTION_SCALE;
                        // Converts the second pointer to screen coordinates by applying the first
                        // pointer's view-to-screen offset, then measures its distance from the
                        // first pointer.
                        float x = event.getX(pointerIndex) - (event.getX() - event.getRawX());
                        float y = event.getY(pointerIndex) - (event.getY() - event.getRawY());
                        float dx = event.getRawX() - x;
                        float dy = event.getRawY() - y;
                        mDistanceStart = (float) Math.sqrt(dx * dx + dy * dy);
                        Log.v(TAG, "onTouchEvent ACTION_DOWN x:" + x + " y:" + y + " d:" + mDistanceStart);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mAction == ACTION_CLICK || mAction == ACTION_MOVE) {
                        int dx = (int) (event.getRawX() - mTouchStartX);
                        int dy = (int) (event.getRawY() - mTouchStartY);
                        // Movement of more than a pixel turns a tap into a drag, which also keeps
                        // the scale timer from entering scale mode.
                        if (Math.abs(dx) > 1 || Math.abs(dy) > 1)
                            mAction = ACTION_MOVE;
                        if (mScaleMode) {
                            // In scale mode the drag resizes instead of moving, using the finger's
                            // distance from the window origin; moves with a zero offset on either
                            // axis are skipped.
                            if (dx != 0 && dy != 0) {
                                dx = (int) (event.getRawX() - mPosStart.x);
                                dy = (int) (event.getRawY() - mPosStart.y);
                                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                                scale(distance);
                            }
                        } else {
                            // Moves the window by the finger's displacement from the gesture
                            // start; only left, top and right are clamped, so the window may slide
                            // past the bottom edge.
                            HUDBase.this.mLayoutParams.x = mPosStart.x + dx;
                            HUDBase.this.mLayoutParams.y = mPosStart.y + dy;

                            if (HUDBase.this.mLayoutParams.x < 0)
                                HUDBase.this.mLayoutParams.x = 0;

                            if (HUDBase.this.mLayoutParams.y < -mStatusBarHeight)
                                HUDBase.this.mLayoutParams.y = -mStatusBarHeight;

                            if (HUDBase.this.mLayoutParams.x + HUDBase.this.mLayoutParams.width > mDspMetrics.widthPixels)
                                HUDBase.this.mLayoutParams.x = mDspMetrics.widthPixels - HUDBase.this.mLayoutParams.width;

                            // The part hanging below the bottom darkens the view. Alpha stays 0
                            // until that part exceeds a tenth of the height, then rises to a cap
                            // of 2/3 at six tenths; with height 360 and 126 px below, alpha is
                            // (126 - 36) / 180 * 2/3 = 1/3.
                            float alpha = 0f;
                            if (HUDBase.this.mLayoutParams.y + HUDBase.this.mLayoutParams.height > mDspMetrics.heightPixels) {
                                int h = (HUDBase.this.mLayoutParams.y + HUDBase.this.mLayoutParams.height) - mDspMetrics.heightPixels;

                                if(h>HUDBase.this.mLayoutParams.height/10) {
                                    alpha = (h-(HUDBase.this.mLayoutParams.height/10))/ (HUDBase.this.mLayoutParams.height /2f) * 0.6666667f;
                                    if(alpha>0.6666667f)
                                        alpha = 0.6666667f;
                                }
                            }
                            setAlpha(mFadeView,alpha);

                            updateLayout();
                        }
                        Log.v(TAG, "onTouchEvent ACTION_MOVE x:" + (int) event.getX() + " y: " + (int) event.getY() + " dx:" + dx + " dy:" + dy + " pointerIndex:" + pointerIndex + " count:" + event.getPointerCount());
                    } else if (mAction == ACTION_SCALE) {
                        if (event.getPointerCount() > 1) {
                            // Takes pointer index 1 as the second finger and measures it against
                            // the primary pointer, as on the second down.
                            float x = event.getX(1) - (event.getX() - event.getRawX());
                            float y = event.getY(1) - (event.getY() - event.getRawY());
                            float dx = event.getRawX() - x;
                            float dy = event.getRawY() - y;
                            scale((float) Math.sqrt(dx * dx + dy * dy));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    {

                        // A drag released within 200 ms of going down counts as a click.
                        if(mAction==ACTION_MOVE && System.currentTimeMillis()-mActionDownTime<200)
                            mAction = ACTION_CLICK;


                        // If the window ends partly below the bottom, a drag with more than half
                        // its height hidden starts the slide-out animation; otherwise the window
                        // snaps back to rest on the bottom edge and the fade is cleared.
                        if(HUDBase.this.mLayoutParams.y + HUDBase.this.mLayoutParams.height > mDspMetrics.heightPixels) {
                            int h = (HUDBase.this.mLayoutParams.y + HUDBase.this.mLayoutParams.height) - mDspMetrics.heightPixels;

                            if(mAction==ACTION_MOVE && h>HUDBase.this.mLayoutParams.height/2) {
                                mAnimStartPos = HUDBase.this.mLayoutParams.y;
                                mAnimStatTime = System.currentTimeMillis();
                                mHandler.post(mCloseAnimation);
                                mAction = ACTION_CLOSE;
                            }
                            else {
                                HUDBase.this.mLayoutParams.y = mDspMetrics.heightPixels - HUDBase.this.mLayoutParams.height;
                                setAlpha(mFadeView,0f);
                            }
                        }

                        // Only finished drags update the position used by the next openView; a
                        // drag that started the close animation is now ACTION_CLOSE and is not
                        // stored.
                        if(mAction==ACTION_MOVE) {
                            mLastPosX = HUDBase.this.mLayoutParams.x;
                            mLastPosY = HUDBase.this.mLayoutParams.y;
                        }

                        // Every release, a second finger lifting included, cancels the long-press
                        // timer and removes the zoom icon.
                        mHandler.removeCallbacks(mScaleTimer);
                        mScaleView.setVisibility(INVISIBLE);
                        removeView(mScaleView);
                        updateLayout();
                    }
                    break;
                default:
                    Log.v(TAG, "onTouchEvent x:" + (int) event.getX() + " y: " + (int) event.getY() + " act:" + event.getAction() + " count:" + event.getPointerCount() + " x "+HUDBase.this.mLayoutParams.x+" y "+ HUDBase.this.mLayoutParams.y);
                    break;
            }

            // Returns true so the view keeps receiving the rest of each gesture.
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            Log.v(TAG, "onKeyUp keyCode:" + keyCode + " ScanCode: " + event.getScanCode());
            return super.onKeyUp(keyCode, event);
        }

        /**
         * Sets the width to the start width plus the change in distance and clamps it between 140
         * dp and the screen width. The height follows the start aspect ratio; if it exceeds the
         * screen, it is capped and the width recomputed. The window keeps its start position,
         * clamped, and the width is saved for the next openView. For example, 619x360 with the
         * distance grown by 100 becomes 719x418.
         */
        protected void scale(float distance) {
            HUDBase.this.mLayoutParams.width = mSizeStart.x + (int) (distance - mDistanceStart);
            if (HUDBase.this.mLayoutParams.width > mDspMetrics.widthPixels)
                HUDBase.this.mLayoutParams.width = mDspMetrics.widthPixels;
            else if (HUDBase.this.mLayoutParams.width < 140 * mDensity / 100) // set min size
                HUDBase.this.mLayoutParams.width = 140 * mDensity / 100;
            HUDBase.this.mLayoutParams.height = HUDBase.this.mLayoutParams.width * mSizeStart.y / mSizeStart.x;
            if (HUDBase.this.mLayoutParams.height > mDspMetrics.heightPixels) {
                HUDBase.this.mLayoutParams.height = mDspMetrics.heightPixels;
                HUDBase.this.mLayoutParams.width = HUDBase.this.mLayoutParams.height * mSizeStart.x / mSizeStart.y;
            }
            HUDBase.this.mLayoutParams.x = mPosStart.x;
            HUDBase.this.mLayoutParams.y = mPosStart.y;
            normalisePosition();
            mWindowMng.updateViewLayout(mHUDView, HUDBase.this.mLayoutParams);
            onScale();
            PreferenceUtil.setInt(VIEW_WIDTH_PREF, HUDBase.this.mLayoutParams.width);
            Log.v(TAG, "onTouchEvent RESIZE d:" + (int) (distance - mDistanceStart));
        }

        /**
         * Offset of the view's current screen location from its location at first layout; mInitPos
         * must already have been set by onLayout.
         */
        protected Point getPosition() {
            Point point = new Point();
            int[] location = new int[2];
            getLocationOnScreen(location);
            point.x = location[0] - mInitPos[0];
            point.y = location[1] - mInitPos[1];
            return point;
        }
    }


    /**
     * Solid colour fill used as the fade layer; the touch handler drives its alpha, and
     * setInvisible stops the fill entirely.
     */
    protected class BackView extends View {

        private boolean mInvisible = false;
        private int mColor = Color.BLACK;

        public BackView(Context context, int color) {
            super(context);
            mColor = color;
        }



        @Override
        protected void onDraw(Canvas canvas) {
            if (!mInvisible) {
                canvas.drawColor(mColor);
            }
        }

        public void setInvisible(boolean invisible) {
            mInvisible = invisible;
        }
    }

}
