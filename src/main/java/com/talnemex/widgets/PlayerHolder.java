/*
 * Hosts a video surface inside a frame and lays out each visible child to fit the video's aspect
 * ratio under one of three scale types. On attach it creates a SurfaceView through
 * SurfaceAdapter.init, passing itself along. It then relays the surface created, changed and
 * destroyed events it receives to the registered PlayerCallback. setVideoSize, setScaleType and
 * setFullscreen store state and request a layout, and onLayout reads that state to size and center
 * children. In fullscreen mode the bounds grow to the display size, and children are shifted by
 * the view's on-screen offset.
 */
package com.talnemex.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.talnemex.tv.player.SurfaceAdapter;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.utils.DisplayUtils;
import com.talnemex.utils.LogTv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerHolder extends FrameLayout implements SurfaceHolder.Callback {
    public static final int CENTER_INSIDE = 0;
    public static final int CENTER_CROP = 1;
    public static final int FIT_XY = 2;

    private static final Point ZERO_POINT = new Point(0, 0);

    /**
     * When a subclass sets this to false, attaching does not create the surface, and
     * createSurfaceIfNeeded must be called explicitly.
     */
    protected boolean mNeedCreateSurface = true;
    private int mVideoWidth;
    private int mVideoHeight;
    private SurfaceAdapterAbstract mSurfaceAdapter;
    /**
     * Starts as the player display size from DisplayUtils and only ever grows, during fullscreen
     * layouts whose bounds exceed it.
     */
    private int mDisplayW;
    private int mDisplayH;
    private PlayerCallback mCallback;
    /**
     * True between surfaceCreated and surfaceDestroyed, so that setCallback can notify a callback
     * registered after the surface already exists.
     */
    private boolean mSurfaceCreated = false;
    private boolean mIsFullscreen = false;
    private int mScaleType = CENTER_INSIDE;

    public PlayerHolder(Context context) {
        this(context, null);
    }

    public PlayerHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Point size = DisplayUtils.getDisplaySizeForPlayer(context);
        mDisplayH = size.y;
        mDisplayW = size.x;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNeedCreateSurface) {
            createSurfaceIfNeeded();
        }
    }

    /**
     * Builds a SurfaceView, hands it and this holder to SurfaceAdapter.init, and adds it filling
     * the frame and centered. Subclasses may override this to supply another surface.
     */
    protected SurfaceAdapterAbstract createSurface(Context context) {
        SurfaceView surfaceView = new SurfaceView(context);
        SurfaceAdapterAbstract surfaceAdapter = SurfaceAdapter.init(surfaceView, this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return surfaceAdapter;
    }

    public void createSurfaceIfNeeded() {
        // The null check keeps repeated attaches from adding a second surface view. destroySurface
        // resets the adapter to null so that the next call builds a fresh one.
        if (mSurfaceAdapter == null) {
            mSurfaceAdapter = createSurface(getContext());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogTv.d(this, "onLayout: ", l, " ", t, " ", r, " ", b);
        // Bounds taller than they are wide skip layout entirely, leaving the children where they
        // were last placed.
        if (b - t > r - l)
            return;

        // In fullscreen, the remembered display size grows to the largest right and bottom seen.
        // The bounds are then replaced with it, so children are sized to the display rather than
        // to this view.
        if (mIsFullscreen) {
            if (b > mDisplayH) {
                mDisplayH = b;
            }

            if (r > mDisplayW) {
                mDisplayW = r;
            }

            b = mDisplayH;
            r = mDisplayW;
        }

        Point globalOffset = getGlobalOffset();

        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int correctWidth = width;
                int correctHeight = height;
                // Until a positive video width is set, each child simply fills the bounds.
                if (mVideoWidth > 0) {
                    float videoRatio = (float) mVideoWidth / mVideoHeight;
                    float viewRatio = (float) width / height;
                    switch (mScaleType) {
                        case FIT_XY:
                            //in fit_xy do not use video parameters, we have width and height to cover, so stretch
                            break;
                        case CENTER_INSIDE:
                        case CENTER_CROP:
                            // Example with a 1920x1080 view (ratio 1.78) and 640x480 video (1.33).
                            // CENTER_INSIDE takes the else branch: height 1080, width 1080*640/480
                            // = 1440, x = 240. CENTER_CROP takes this branch: width 1920, height
                            // 1920*480/640 = 1440, y = -180, so the child overflows top and
                            // bottom.
                            if (videoRatio < viewRatio && mScaleType == CENTER_CROP || videoRatio >= viewRatio && mScaleType == CENTER_INSIDE) {
                                //video is wider, or view is narrower and we want all video to fill
                                correctWidth = width;
                                correctHeight = correctWidth * mVideoHeight / mVideoWidth;
                            } else {
                                //view is wider, or view is narrower and we want all parent to be filled
                                correctHeight = height;
                                correctWidth = correctHeight * mVideoWidth / mVideoHeight;
                            }
                            break;
                    }
                }
                // Centers the child, then subtracts the global offset. Outside fullscreen the
                // offset is zero and nothing shifts.
                int x = (width - correctWidth) / 2 - globalOffset.x;
                int y = (height - correctHeight) / 2 - globalOffset.y;
                int r1 = x + correctWidth;
                int b1 = y + correctHeight;

                LogTv.d(this, "parent: ", width, "x", height, " child: ",
                        correctWidth, "x", correctHeight, " offset: ", globalOffset.x, "x", globalOffset.y, " position: ", x, "x", y,
                        " expanded: ", mIsFullscreen);
                LogTv.d(this, "layout rect - ", x, ", ", y, " - ", r1, ", ", b1);

                //position is calculated here, shifted by the global offset when in fullscreen

                child.layout(x, y, r1, b1);
            }
        }
    }

    /**
     * In fullscreen this returns a new point holding the view's position in root coordinates.
     * Otherwise it returns the shared ZERO_POINT, which callers must not modify.
     */
    public Point getGlobalOffset() {
        if (mIsFullscreen) {
            Point globalOffset = new Point();
            getGlobalVisibleRect(new Rect(), globalOffset);
            return globalOffset;
        } else {
            return ZERO_POINT;
        }
    }

    /**
     * Using the display size as the video size makes the video ratio equal the display ratio, so
     * children fill the display.
     */
    public void setFullscreenVideoSize() {
        setVideoSize(mDisplayW, mDisplayH);
    }

    public void setVideoSize(int width, int height) {
        LogTv.d(this, "setVideoSize: ", width, "x", height);
        // Only a change triggers work, and a layout is requested only when both dimensions are
        // positive. Storing a width of 0 turns off aspect fitting, but that takes effect only at
        // the next layout.
        if (mVideoHeight != height || mVideoWidth != width) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mVideoHeight > 0 && mVideoWidth > 0) {
                requestLayoutIfNeeded();
            }
        }
    }

    public void setFullscreen(boolean isFullscreen) {
        LogTv.d(this, "setFullscreen: ", isFullscreen);
        if (isFullscreen != mIsFullscreen) {
            mIsFullscreen = isFullscreen;
            requestLayoutIfNeeded();
        }
    }

    public void requestLayoutIfNeeded() {
        // Skips a duplicate request while one is already pending.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    public void setScaleType(@ScaleType int scaleType) {
        LogTv.d(this, "setScaleType: ", scaleType);
        if (mScaleType != scaleType) {
            mScaleType = scaleType;
            // The scale type only affects layout once a video size is known, so no layout is
            // requested before then.
            if (mVideoHeight > 0 && mVideoWidth > 0) {
                requestLayoutIfNeeded();
            }
        }
    }

    public void recreateSurface(Activity activity) {
        if (mSurfaceAdapter != null) {
            mSurfaceAdapter.recreateSurface(activity);
        }
    }

    public void destroySurface() {
        // Also drops the callback and nulls the adapter, so createSurfaceIfNeeded can later
        // rebuild the surface.
        if (mSurfaceAdapter != null) {
            mCallback = null;
            removeView(mSurfaceAdapter.getSurface());
            mSurfaceAdapter = null;
        }
    }

    public void setCallback(PlayerCallback callback) {
        if (mCallback != callback) {
            mCallback = callback;
            if (mCallback != null && mSurfaceAdapter != null) {
                // A callback set after the surface exists gets onCreated immediately, so
                // registering before or after creation both work.
                if (mSurfaceCreated) {
                    mCallback.onCreated(mSurfaceAdapter);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        if (mCallback != null) {
            mCallback.onCreated(mSurfaceAdapter);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCallback != null) {
            int w;
            int h;
            // Reports the holder's size rather than the surface's: the display size in fullscreen,
            // the view size otherwise. The format and surface size are only logged.
            if (mIsFullscreen) {
                w = mDisplayW;
                h = mDisplayH;
            } else {
                w = getWidth();
                h = getHeight();
            }
            LogTv.d(this, "Surface changed f:", format, ",w:", width, ",h:", height, "pw:", w, ",ph:", h);
            mCallback.onSizeChanged(mSurfaceAdapter, w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        // The callback is told before the adapter's onDestroy runs, so it can still use the
        // adapter.
        if (mCallback != null) {
            mCallback.onDestroyed(mSurfaceAdapter);
        }
        mSurfaceAdapter.onDestroy();
    }

    /**
     * Restricts setScaleType arguments to the three constants for annotation-aware tooling.
     */
    @IntDef({CENTER_INSIDE, CENTER_CROP, FIT_XY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {}

    public interface PlayerCallback {
        void onCreated(SurfaceAdapterAbstract surfaceAdapter);

        void onDestroyed(SurfaceAdapterAbstract surfaceAdapter);

        void onSizeChanged(SurfaceAdapterAbstract surfaceAdapter, int width, int height);
    }
}
