/*
 * A view that can be dragged between a full-width maximized slot below mMaximizedTop and a small
 * minimized box in the parent's bottom-right corner, or flung sideways from that box to close it.
 * A ViewDragHelper, created lazily on the CoordinatorLayout parent, drives dragging and settling;
 * DragCallback forwards its callbacks to private methods that lock the drag axis, clamp positions
 * and choose a release target. The vertical drag progress (0 at the maximized top, 1 at the
 * minimized top) drives the left offset, the scale and the alpha of views using TopBehavior or
 * BottomBehavior. Layout-param margins and the ResizeState steps keep later layout passes matching
 * the dragged position. State changes are reported to one listener, and a side drawer can shift
 * the minimized box sideways through mOffsetByDrawer.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.LogTv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Makes CoordinatorLayout route touch interception and touch events through MinimizableBehavior
 * into this view's drag handling.
 */
@CoordinatorLayout.DefaultBehavior(MinimizableLayout.MinimizableBehavior.class)
public class MinimizableLayout extends AspectFrameLayout {
  private static final float MIN_ALPHA = 0.01f;
  /**
   * STATE_DRAG covers both finger dragging and settling, because onDragStateChanged maps every
   * non-idle helper state to it.
   */
  public static final int STATE_MINIMIZED = 0;
  public static final int STATE_DRAG = 1;
  public static final int STATE_MAXIMIZED = 2;
  public static final int STATE_CLOSED = 3;
  /**
   * A drag that starts on the minimized row stays UNLOCKED until enough movement piles up on one
   * axis; after that the other axis is frozen for the rest of the gesture.
   */
  private static final int UNLOCKED = 0;
  private static final int LOCKED_HORIZONTAL = 1;
  private static final int LOCKED_VERTICAL = 2;
  /**
   * Pixels of movement summed before an axis locks; for example dx steps of 8, 8 and 5 reach 21
   * and lock the drag horizontally.
   */
  private static final int MIN_DISTANCE_TO_HANDLE_TOUCH_X = 20;
  private static final int MIN_DISTANCE_TO_HANDLE_TOUCH_Y = 15;
  /**
   * A minimized view counts a press as a tap that maximizes it only if the finger moved less than
   * 10 px on both axes between down and up.
   */
  private static final int MIN_SLIDING_DISTANCE_ON_CLICK = 10;

  /**
   * Release velocities come from ViewDragHelper in pixels per second; faster horizontal flings
   * close the minimized view, and faster vertical ones pick minimize or maximize by direction.
   */
  private static final float MIN_VELOCITY_X = 1500;
  private static final float MIN_VELOCITY_Y = 1000;
  /**
   * Share of the view's width that a minimized view must be dragged sideways to close without a
   * fast fling.
   */
  private static final float DRAG_DISMISS_THRESHOLD = 0.5f;
  /**
   * Drawer slide offsets up to this value keep touch enabled; larger offsets turn it off.
   */
  private static final float MIN_SLIDE_OFFSET = 0.1f;

  private static final float ALPHA_START_DISTANCE = 0.f;
  private static final float ALPHA_END_DISTANCE = .5f;

  /**
   * Width divided by height, read from the ViewSize attribute; it turns the minimized width into a
   * height and the parent width into the height of the resized view.
   */
  private float mAspectRatio;
  private int mUnhandledDragDistanceX = 0;
  private int mUnhandledDragDistanceY = 0;
  private int mDragOrientationLock = UNLOCKED;
  /**
   * Set by onConfigurationChanged and cleared by the next onLayout, which then aborts any drag and
   * puts a minimized view back at the corner.
   */
  private boolean mConfigurationChanged = false;
  private boolean mForceDisableResizeAnimations = false;
  /**
   * When false, dispatchDraw skips the children and they are set to GONE.
   */
  private boolean mIsNeedDraw = true;
  /**
   * Tracks which layout params are in effect: full width or minimized size. RESIZING means new
   * params were just set, and the next onLayout resolves it by comparing the top with the
   * minimized top.
   */
  private ResizeState mResizeState = ResizeState.MAXIMIZED;
  /**
   * Posted by onParamsChanged so the draw flag, scale and position are reapplied after the current
   * layout work, and only while the view is still visible.
   */
  private Runnable mUpdateAfterParamsChanges = new Runnable() {
    @Override
    public void run() {
      if (getVisibility() == VISIBLE) {
        updateIsNeedDraw();
        updateScale();
        updatePosition();
      }
    }
  };

  private OnStateChangedListener mOnStateChangedListener;

  @State
  private int mState = STATE_MINIMIZED;
  private ViewDragHelper mViewDragHelper;
  /**
   * Progress stored by updatePosition and reset to 0 by cleanPosition; onDragStateChanged settles
   * on a final state only when this is exactly 0 or 1.
   */
  private float mLastVerticalDragProgress;
  /**
   * Remembers whether the helper agreed to intercept, so the touch pass can keep feeding it events
   * from the same gesture.
   */
  private boolean mShouldInterceptDragHelper;
  /**
   * Corner position, recomputed from the parent size on every onLayout.
   */
  private int mMinimizedLeft;
  private int mMinimizedTop;
  private int mParentWidth;
  private int mParentHeight;
  private int mMinimizedHeight;
  private int mMinimizedWidth;
  private int mMinimizedMargin;
  /**
   * Minimized width over current width: the scale reached at progress 1 while full-size params are
   * in effect.
   */
  private float mTargetScale;
  /**
   * Set by TopBehavior to the height of the view above, so the maximized view sits just below it.
   */
  private int mMaximizedTop;
  private boolean mTouchEnabled;
  /**
   * Sideways shift of the minimized box caused by a drawer; mLastHandledOffsetByDrawer lets
   * updatePosition notice when the shift returns to 0 and move the view back.
   */
  private int mOffsetByDrawer;
  private int mLastHandledOffsetByDrawer;
  private float mLastTouchDownX;
  private float mLastTouchDownY;
  /**
   * Decided on each event other than up or cancel, and cleared on up or cancel, so one gesture is
   * either handled or ignored by this view.
   */
  private boolean mIgnoreTouchEvents;
  /**
   * Frame loop for a settle started by a finger release; non-null while that settle runs.
   */
  private SettleRunnable mSettleRunnable;
  /**
   * True from minimize() until the state becomes MINIMIZED; meanwhile setState ignores MAXIMIZED
   * so a stale idle callback cannot undo the minimize.
   */
  private boolean mMinimizing;
  /**
   * Whether the current settle targets the minimized corner, so onLayout can restart minimize when
   * the corner moves.
   */
  private boolean mIsSettlingToMinimize;

  public MinimizableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(attrs);
  }

  /**
   * Without attributes, minimized width, height, margin and aspect ratio all stay 0.
   */
  public MinimizableLayout(Context context) {
    super(context);
  }

  public MinimizableLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Reads two styleables and recycles both arrays in finally blocks. Minimized height is the width
   * divided by the aspect ratio, for example 160 px at 1.6 gives 100 px.
   */
  private void initAttrs(AttributeSet attrs) {
    final TypedArray ta = getContext().obtainStyledAttributes(
        attrs,
        R.styleable.minimizable_layout
    );
    TypedArray a = getContext().obtainStyledAttributes(
        attrs,
        R.styleable.ViewSize
    );
    try {
      mAspectRatio = a.getFloat(R.styleable.ViewSize_aspect_ratio, 0f);
    } finally {
      a.recycle();
    }
    try {
      mMinimizedWidth = ta.getDimensionPixelSize(R.styleable.minimizable_layout_minimized_width, 0);
      mMinimizedHeight = (int) (mMinimizedWidth / mAspectRatio);
      mMinimizedMargin = ta.getDimensionPixelSize(R.styleable.minimizable_layout_minimized_margin, 0);
    } finally {
      ta.recycle();
    }
  }

  /**
   * Only visibility and state are saved; position and scale are rebuilt from the state on restore.
   */
  @Override
  protected Parcelable onSaveInstanceState() {
    final SavedState ss = new SavedState(super.onSaveInstanceState());
    ss.mVisibility = getVisibility();
    ss.mState = getState();

    return ss;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The incoming state must be a SavedState, or the cast throws ClassCastException.
    final SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    // Visibility is restored before the state; both calls notify the CoordinatorLayout parent, so
    // the view must already be attached to one.
    setVisibility(ss.mVisibility);
    setState(ss.mState);
  }

  /**
   * Forcing this on makes the minimized view use its true minimized size instead of a full-width
   * view scaled down; the refresh is posted rather than done now.
   */
  public void setForceDisableResizeAnimations(boolean forceDisableResizeAnimations) {
    mForceDisableResizeAnimations = forceDisableResizeAnimations;
    onParamsChanged();
  }

  /**
   * Removing the pending runnable first folds repeated calls into one update; nothing is posted
   * while the view is not visible.
   */
  private void onParamsChanged() {
    removeCallbacks(mUpdateAfterParamsChanges);
    if (getVisibility() == VISIBLE) {
      post(mUpdateAfterParamsChanges);
    }
  }

  /**
   * The new listener is told the current state at once; setting the same listener again triggers
   * no callback, and null is stored without one.
   */
  public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
    if (mOnStateChangedListener != onStateChangedListener) {
      mOnStateChangedListener = onStateChangedListener;
      notifyStateChangedListener();
    }
  }

  /**
   * Called as a side drawer slides. Touch is enabled only while the slide offset is at most 0.1;
   * in left-to-right layout the method stops there, before recomputing the shift. A maximized view
   * is minimized first.
   */
  public void slideHorizontally(float slideOffset, float drawerTranslation, int drawerWidth) {
    boolean isSlidingForResize = slideOffset <= MIN_SLIDE_OFFSET;
    setTouchEnabled(isSlidingForResize);
    if ((isSlidingForResize && !isRtl()) || isClosed() || getVisibility() == GONE) {
      return;
    }
    if (isMaximized()) {
      minimize();
    }
    int newOffset = 0;
    if (isRtl()) {
      newOffset = (int) (drawerTranslation - mMinimizedLeft - mMinimizedWidth - mMinimizedMargin);
      if (newOffset > 0) {
        newOffset = 0;
      }
    } else {
      // Visible drawer width plus margin, minus the corner's left, clamped at 0. For example,
      // width 300, translation -100, margin 16 and corner left 200 give 300 - 100 + 16 - 200 = 16
      // px to the right.
      newOffset = (int) (drawerWidth - Math.abs(drawerTranslation) + mMinimizedMargin - mMinimizedLeft);
      if (newOffset < 0) {
        newOffset = 0;
      }
    }

    if (mOffsetByDrawer != newOffset) {
      mOffsetByDrawer = newOffset;
      // Only a minimized view is moved here, by setting its bounds directly without a layout pass;
      // the right edge uses the minimized width in fixed-size mode, or the full parent width when
      // the view is scaled.
      if (isMinimized()) {
        int newLeft = mMinimizedLeft + mOffsetByDrawer;
        setLeft(newLeft);
        if (isResizeDisabled()) {
          setRight(newLeft + mMinimizedWidth);
        } else {
          setRight(newLeft + mParentWidth);
        }
      }
    }
  }

  /**
   * Below API 24, or when forced, a view resting at the corner switches to real minimized-size
   * layout params instead of staying full width and scaled.
   */
  private boolean isResizeDisabled() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || mForceDisableResizeAnimations;
  }

  @State
  public int getState() {
    return mState;
  }

  public boolean isClosed() {
    return mState == STATE_CLOSED;
  }

  public boolean isMaximized() {
    return mState == STATE_MAXIMIZED;
  }

  public boolean isMinimized() {
    return mState == STATE_MINIMIZED;
  }

  public void setTouchEnabled(boolean touchEnabled) {
    mTouchEnabled = touchEnabled;
  }

  /**
   * A maximized view just moves its top margin to the new top; in any other state the progress
   * depends on this top, so the position is recomputed.
   */
  public void setMaximizedTop(int maximizedTop) {
    if (mMaximizedTop != maximizedTop) {
      mMaximizedTop = maximizedTop;
      if (isMaximized()) {
        cleanPosition();
      } else {
        updatePosition();
      }
    }
  }

  /**
   * If a release settle is running, it is cancelled (which aborts the helper) and maximize is
   * retried on a later message-loop pass. Otherwise it slides to (0, mMaximizedTop), and if no
   * slide starts it sets MAXIMIZED directly; dependent views are notified either way.
   */
  public void maximize() {
    if (mSettleRunnable != null) {
      mSettleRunnable.cancel();
      mSettleRunnable = null;
      post(new Runnable() {
        @Override
        public void run() {
          maximize();
        }
      });
    } else {
      mMinimizing = false;
      ensureViewDragHelper((ViewGroup) getParent());
      if (smoothSlideViewTo(0, mMaximizedTop)) {
        ViewCompat.postInvalidateOnAnimation(this);
      } else {
        setState(STATE_MAXIMIZED);
      }
      ((CoordinatorLayout) getParent()).dispatchDependentViewsChanged(this);
    }
  }

  public void dismiss() {
    onDismiss();
  }

  /**
   * Unlike maximize, a running release settle is cancelled and minimizing continues at once.
   * mMinimizing is set before the slide so MAXIMIZED requests are ignored until the view arrives.
   */
  public void minimize() {
    if (mSettleRunnable != null) {
      mSettleRunnable.cancel();
    }
    mMinimizing = true;
    ensureViewDragHelper((ViewGroup) getParent());
    if (smoothSlideViewTo(mMinimizedLeft, mMinimizedTop)) {
      ViewCompat.postInvalidateOnAnimation(this);
    } else {
      setState(STATE_MINIMIZED);
    }
  }

  /**
   * Records whether the target is the corner; returns false when there is no helper yet or the
   * helper reports nothing to animate, so callers then set the state directly.
   */
  private boolean smoothSlideViewTo(int left, int top) {
    mIsSettlingToMinimize = left == mMinimizedLeft && top == mMinimizedTop;
    return mViewDragHelper != null && mViewDragHelper.smoothSlideViewTo(this, left, top);
  }


  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    LogTv.d(this, "onLayout: ", left, ", ", top, ", ", right, ", ", bottom);
    View parent = (View) getParent();
    int height = getHeight();
    int width = getWidth();
    int minLeft = mMinimizedLeft;
    int minTop = mMinimizedTop;
    mParentHeight = parent.getHeight();
    mParentWidth = parent.getWidth();
    mMinimizedLeft = mParentWidth - mMinimizedWidth - mMinimizedMargin;
    mMinimizedTop = mParentHeight - mMinimizedHeight - mMinimizedMargin;
    mTargetScale = (float) mMinimizedWidth / width;

    // Settles the resize step begun in updatePosition: a top at or below the corner means the
    // small params are now in effect.
    if (mResizeState == ResizeState.RESIZING) {
      mResizeState = getTop() >= mMinimizedTop ? ResizeState.MINIMIZED : ResizeState.MAXIMIZED;
    }

    // Keeps a minimized view glued to the corner, with the drawer shift, when the parent size has
    // moved it; right after a configuration change this is left to the block below.
    if (!mConfigurationChanged && mState == STATE_MINIMIZED && mMinimizedTop != getTop()) {
      setTop(mMinimizedTop);
      setLeft(mMinimizedLeft + mOffsetByDrawer);
      if (isResizeDisabled()) {
        setRight(mMinimizedLeft + mOffsetByDrawer + mMinimizedWidth);
      } else {
        setRight(mMinimizedLeft + mOffsetByDrawer + mParentWidth);
      }
    }

    if (isMaximized()) {
      cleanPosition();
    } else {
      updatePosition();
    }
    updateScale();

    // After a configuration change any drag is dropped and a minimized view is laid out at the new
    // corner with its current size.
    if (mConfigurationChanged) {
      if (mViewDragHelper != null) {
        mViewDragHelper.abort();
      }
      mConfigurationChanged = false;
      if (mState == STATE_MINIMIZED && mMinimizedTop != getTop()) {
        layout(mMinimizedLeft, mMinimizedTop, mMinimizedLeft + width, mMinimizedTop + height);
      }
    } else if (mViewDragHelper != null && mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING && mIsSettlingToMinimize &&
        (minLeft != mMinimizedLeft || minTop != mMinimizedTop)) {
      // A settle toward the old corner is still running after the corner moved, so the slide is
      // restarted toward the new one.
      minimize();
    } else if (bottom < mMinimizedTop && mState == STATE_MINIMIZED) {
      // A minimized view laid out wholly above the corner is moved down to it.
      layout(mMinimizedLeft, mMinimizedTop, mMinimizedLeft + width, mMinimizedTop + height);
    }

  }

  /**
   * Right-to-left layout is honoured only above API 17.
   */
  private boolean isRtl() {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            getLayoutDirection() == LAYOUT_DIRECTION_RTL;
  }

  /**
   * Margins fall back to the maximized slot and onLayout is flagged; an unfinished minimize is
   * posted again so it aims at the corner computed after the new layout.
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mConfigurationChanged = true;
    cleanPosition();
    if (mMinimizing) {
      post(new Runnable() {
        @Override
        public void run() {
          minimize();
        }
      });
    }
  }

  /**
   * Dependent views are notified only when visibility really changes; the parent must be a
   * CoordinatorLayout.
   */
  @Override
  public void setVisibility(int visibility) {
    int oldVisibility = getVisibility();
    super.setVisibility(visibility);
    if (oldVisibility != visibility) {
      ((CoordinatorLayout) getParent()).dispatchDependentViewsChanged(this);
    }
  }

  /**
   * On each event other than up or cancel, the gesture is ignored if touch is off, the view is
   * hidden or the point misses it. A minimized view intercepts every gesture it is hit by, so taps
   * reach analyzeTouchToMaximize even when the helper has not started a drag.
   */
  private boolean onInterceptTouchEventFromBehavior(CoordinatorLayout parent, MotionEvent ev) {
    int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      if (mIgnoreTouchEvents) {
        mIgnoreTouchEvents = false;
        return false;
      }
    } else {
      mIgnoreTouchEvents = !mTouchEnabled || !isVisible() || !isViewHit((int) ev.getX(), (int) ev.getY());
    }

    if (mIgnoreTouchEvents) {
      return false;
    }

    ensureViewDragHelper(parent);
    mShouldInterceptDragHelper = mViewDragHelper != null ? mViewDragHelper.shouldInterceptTouchEvent(ev) : false;

    return mShouldInterceptDragHelper || isMinimized();
  }

  /**
   * Returns true whenever a helper exists and the gesture is not ignored, which keeps the rest of
   * the gesture here; the helper gets events only once it agrees to intercept.
   */
  private boolean onTouchEventFromBehavior(MotionEvent ev) {
    if (mViewDragHelper != null && !mIgnoreTouchEvents) {
      if (!mShouldInterceptDragHelper) {
        mShouldInterceptDragHelper = mViewDragHelper.shouldInterceptTouchEvent(ev);
      }
      if (mShouldInterceptDragHelper) {
        mViewDragHelper.processTouchEvent(ev);
      }
      analyzeTouchToMaximize(ev);
      return true;
    }
    return false;
  }

  /**
   * For example, down at (500, 1800) and up at (505, 1796) differ by 5 and 4 px, both under 10, so
   * a minimized view is maximized.
   */
  private void analyzeTouchToMaximize(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastTouchDownX = event.getX();
        mLastTouchDownY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        if (isMinimized()) {
          if (isClickTouchDistance(mLastTouchDownX - event.getX()) && isClickTouchDistance(mLastTouchDownY - event.getY())) {
            maximize();
          }
        }
        break;
    }
  }

  private boolean isClickTouchDistance(float offset) {
    return Math.abs(offset) < MIN_SLIDING_DISTANCE_ON_CLICK;
  }

  /**
   * x and y are in the parent's coordinates; both they and the view are converted to screen
   * coordinates, and the hit box is the unscaled width and height from the view's top-left corner.
   */
  private boolean isViewHit(int x, int y) {
    int[] viewLocation = new int[2];
    getLocationOnScreen(viewLocation);
    int[] parentLocation = new int[2];
    ((View) getParent()).getLocationOnScreen(parentLocation);
    int screenX = parentLocation[0] + x;
    int screenY = parentLocation[1] + y;
    return screenX >= viewLocation[0] && screenX < viewLocation[0] + getWidth() &&
        screenY >= viewLocation[1] && screenY < viewLocation[1] + getHeight();
  }

  private boolean isVisible() {
    return getVisibility() == VISIBLE;
  }

  /**
   * Created once, bound to the parent passed on first use; later calls keep that helper.
   */
  private void ensureViewDragHelper(ViewGroup parent) {
    if (mViewDragHelper == null) {
      mViewDragHelper = ViewDragHelper.create(parent, new DragCallback(this));
    }
  }

  /**
   * A drag that starts anywhere but the minimized row is locked vertical at once, so only the
   * minimized view can be swiped sideways.
   */
  private void onViewCapturedToDrag() {
    mUnhandledDragDistanceX = 0;
    mUnhandledDragDistanceY = 0;
    mDragOrientationLock = getTop() != mMinimizedTop ? LOCKED_VERTICAL : UNLOCKED;
  }

  /**
   * Picks where the view settles. Closing is possible only on the minimized row: it exits off the
   * left edge if it sits left of the corner, otherwise off the right edge.
   */
  private void onViewDragReleased(float xvel, float yvel) {
    boolean dismiss = false;
    int x = 0;
    LogTv.d(this, "onViewDragReleased: ", xvel, "x", yvel);
    final int width = getWidth();
    int y = getTop();

    float absXvel = Math.abs(xvel);
    float absYvel = Math.abs(yvel);
    if (shouldDismiss(xvel)) {
      dismiss = true;
      if (getLeft() < mMinimizedLeft) {
        x = -width;
      } else {
        x = mParentWidth;
      }
    }

    // A quick, mostly vertical fling picks the direction; otherwise the top is compared with half
    // the corner's top, not the midpoint of the drag range. For example, top 900 against 1693 / 2
    // = 846 settles to the corner.
    if (y != mMinimizedTop) {
      if (absYvel > MIN_VELOCITY_Y && absXvel <= absYvel) {
        y = yvel > 0 ? mMinimizedTop : mMaximizedTop;
      } else {
        y = y > (mMinimizedTop / 2) ? mMinimizedTop : mMaximizedTop;
      }
    }

    // x stays 0 when maximizing; a settle to the corner includes the drawer shift.
    if (x == 0 && y == mMinimizedTop) {
      x = mMinimizedLeft + mOffsetByDrawer;
    }
    mIsSettlingToMinimize = x == mMinimizedLeft + mOffsetByDrawer && y == mMinimizedTop;
    // A started settle is advanced each animation frame by SettleRunnable; if nothing needs to
    // move and the view should close, it closes at once.
    if (mViewDragHelper != null && mViewDragHelper.settleCapturedViewAt(x, y)) {
      mSettleRunnable = new SettleRunnable(dismiss);
      ViewCompat.postOnAnimation(this, mSettleRunnable);
    } else if (dismiss) {
      onDismiss();
    }
  }

  private int getHorizontalDragRange() {
    return getWidth();
  }

  /**
   * Used both as the helper's vertical range and as the divisor for progress.
   */
  private int getVerticalDragRange() {
    return mMinimizedTop - mMaximizedTop;
  }

  /**
   * For example, maximized top 200, minimized top 1700 and current top 950 give 750 / 1500 = 0.5;
   * values outside 0 to 1 are clamped.
   */
  private float getVerticalDragProgress() {
    float progress = (float) (getTop() - mMaximizedTop) / getVerticalDragRange();
    return progress < 0 ? 0 : progress > 1 ? 1 : progress;
  }

  /**
   * Only on the minimized row: a fling faster than 1500 px/s, or a sideways drag of at least half
   * the width. For example, width 360 needs 180 px; moving from 696 to 500 is 196 px, so it
   * closes.
   */
  private boolean shouldDismiss(float xVelocity) {
    if (getTop() == mMinimizedTop) {
      float absVel = Math.abs(xVelocity);
      if (absVel > MIN_VELOCITY_X) {
        return true;
      }
      return Math.abs(getLeft() - mMinimizedLeft + mOffsetByDrawer) >= Math.round(getWidth() * DRAG_DISMISS_THRESHOLD);
    }
    return false;
  }

  /**
   * While unlocked, dx is summed toward the lock. Once locked horizontal, left may range from
   * corner left minus parent width up to parent width; otherwise left follows progress, for
   * example 0.5 times 696 gives 348, so the view slides diagonally.
   */
  private int clampPositionHorizontal(int left, int dx) {
    if (mDragOrientationLock == UNLOCKED) {
      mUnhandledDragDistanceX += dx;
      if (Math.abs(mUnhandledDragDistanceX) >= MIN_DISTANCE_TO_HANDLE_TOUCH_X) {
        mDragOrientationLock = LOCKED_HORIZONTAL;
      }
    }

    if (mDragOrientationLock == LOCKED_HORIZONTAL) {
      return clamp(mMinimizedLeft - mParentWidth, left, mParentWidth);
    }
    return (int) (mMinimizedLeft * getVerticalDragProgress() + mOffsetByDrawer);
  }

  /**
   * Only a vertical lock lets the top move, within the two tops; otherwise the top is held.
   */
  private int clampPositionVertical(int top, int dy) {
    if (mDragOrientationLock == UNLOCKED) {
      mUnhandledDragDistanceY += dy;
      if (Math.abs(mUnhandledDragDistanceY) >= MIN_DISTANCE_TO_HANDLE_TOUCH_Y) {
        mDragOrientationLock = LOCKED_VERTICAL;
      }
    }

    if (mDragOrientationLock == LOCKED_VERTICAL) {
      return clamp(mMaximizedTop, top, mMinimizedTop);
    }
    return getTop();
  }

  private void onPositionChangedByDrag() {
    updatePosition();
    updateScale();
  }

  /**
   * Left follows progress, for example progress 1, corner left 696 and drawer shift 16 give 712.
   * Bounds are left alone only when resting at the corner with no shift now or before.
   */
  private void updatePosition() {
    mLastVerticalDragProgress = getVerticalDragProgress();
    if (getTop() != mMinimizedTop || mOffsetByDrawer != 0 || mLastHandledOffsetByDrawer != mOffsetByDrawer) {
      int newLeft = (int) (mLastVerticalDragProgress * mMinimizedLeft + mOffsetByDrawer);
      mLastHandledOffsetByDrawer = mOffsetByDrawer;
      setLeft(newLeft);
      if (getTop() == mMinimizedTop && isResizeDisabled()) {
        setRight(newLeft + mMinimizedWidth);
      } else {
        setRight(newLeft + mParentWidth);
      }
    }
    // Margins mirror the current bounds so the next layout pass keeps the view where the drag put
    // it.
    MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
    boolean isMinimized = isResizeDisabled() && getTop() == mMinimizedTop;
    // Small params are in effect but the view left the corner: bounds return to full width with
    // height from the aspect ratio (1080 at 16:9 gives 607), and params go back to match-parent
    // width.
    if (mResizeState == ResizeState.MINIMIZED) {
      if (isMinimized) {
        params.leftMargin = getLeft();
        params.topMargin = getTop();
        params.rightMargin = mParentWidth - params.leftMargin - mMinimizedWidth;
        params.bottomMargin = 0;
      } else {
        setBottom((int) (getTop() + mParentWidth / mAspectRatio));
        setRight(getLeft() + mParentWidth);
        params.leftMargin = getLeft();
        params.topMargin = getTop();
        params.rightMargin = mParentWidth - getRight();
        params.bottomMargin = mParentHeight - getBottom();
        params.width = MarginLayoutParams.MATCH_PARENT;
        params.height = MarginLayoutParams.WRAP_CONTENT;
        mResizeState = ResizeState.RESIZING;
        setLayoutParams(params);
      }
    } else if (mResizeState == ResizeState.MAXIMIZED) {
      // Full-size params, fixed-size mode and the view has reached the corner: params shrink to
      // the minimized size, and onLayout finishes the switch.
      if (isMinimized) {
        params.leftMargin = getLeft();
        params.topMargin = getTop();
        params.rightMargin = mParentWidth - params.leftMargin - mMinimizedWidth;
        params.bottomMargin = 0;
        params.width = mMinimizedWidth;
        params.height = mMinimizedHeight;
        mResizeState = ResizeState.RESIZING;
        setLayoutParams(params);
      } else {
        int oldTopMargin = params.topMargin;
        params.leftMargin = getLeft();
        params.topMargin = getTop();
        params.rightMargin = mParentWidth - getRight();
        params.bottomMargin = mParentHeight - getBottom();
        // A layout is requested only when the old top margin was 0; otherwise the updated margins
        // wait for the next layout.
        if (oldTopMargin == 0) {
          requestLayout();
        }
      }
    }
    updateIsNeedDraw();
  }

  /**
   * Puts margins back to the maximized slot and progress to 0; no layout is requested here.
   */
  private void cleanPosition() {
    LogTv.d(this, "cleanPosition");
    MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
    params.leftMargin = 0;
    params.topMargin = mMaximizedTop;
    params.rightMargin = 0;
    params.bottomMargin = 0;
    mLastVerticalDragProgress = 0;
    updateIsNeedDraw();
  }

  /**
   * With the pivot at the top-left corner, scale runs from 1 at progress 0 to the target scale at
   * 1; for example target 0.333 at progress 0.5 gives 0.667. Small params never get a scale.
   */
  private void updateScale() {
    if (mResizeState == ResizeState.MINIMIZED) {
      cleanScale();
    } else {
      float scale = 1.f - (1.f - mTargetScale) * getVerticalDragProgress();
      setPivotX(0f);
      setPivotY(0f);
      setScaleX(scale);
      setScaleY(scale);
    }
  }

  private void cleanScale() {
    setScaleX(1f);
    setScaleY(1f);
  }

  /**
   * Marks the view closed, stops the helper and resets margins and scale to the maximized layout.
   */
  private void onDismiss() {
    setState(STATE_CLOSED);
    if (mViewDragHelper != null) {
      mViewDragHelper.abort();
    }
    cleanPosition();
    cleanScale();
  }

  /**
   * On idle, the final state is set only at progress exactly 0 or 1; in between the state stays
   * DRAG.
   */
  private void onDragStateChanged(int state) {
    LogTv.d(this, "onDragStateChanged: ", state);
    if (state != ViewDragHelper.STATE_IDLE) {
      setState(STATE_DRAG);
    } else if (mLastVerticalDragProgress == 0) {
      setState(STATE_MAXIMIZED);
    } else if (mLastVerticalDragProgress == 1) {
      setState(STATE_MINIMIZED);
    }
  }

  /**
   * Work and listener calls happen only on a real change; MAXIMIZED resets margins, and MINIMIZED
   * ends minimizing and snaps the position.
   */
  private void setState(@State int state) {
    if (mMinimizing && state == STATE_MAXIMIZED) {
      return;
    }

    if (mState != state) {
      LogTv.d(this, "setState: ", state);
      mState = state;
      if (state == STATE_MAXIMIZED) {
        cleanPosition();
      } else if (mState == STATE_MINIMIZED) {
        mMinimizing = false;
        updatePosition();
      }
      notifyStateChangedListener();
      updateIsNeedDraw();
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (mIsNeedDraw) {
      super.dispatchDraw(canvas);
    }
  }

  /**
   * Children are hidden only in fixed-size mode while dragging away from full progress; each
   * change of the flag requests a layout unless one is already pending.
   */
  private void updateIsNeedDraw() {
    boolean isNeedDraw = !isResizeDisabled() || mState != STATE_DRAG || mLastVerticalDragProgress == 1d;
    if (mIsNeedDraw != isNeedDraw) {
      mIsNeedDraw = isNeedDraw;
      setChildesVisibility(isNeedDraw ? VISIBLE : GONE);
      if (!isLayoutRequested()) {
        requestLayout();
      }
    }
  }

  private void setChildesVisibility(int visibility) {
    for (int i = 0; i < getChildCount(); i++) {
      //noinspection ResourceType
      getChildAt(i).setVisibility(visibility);
    }
  }

  /**
   * Drives the slides started by smoothSlideViewTo from maximize and minimize; release settles use
   * SettleRunnable instead.
   */
  @Override
  public void computeScroll() {
    if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  private void notifyStateChangedListener() {
    if (mOnStateChangedListener != null) {
      mOnStateChangedListener.onStateChanged(mState);
    }
  }


  private static float clamp(float value, float start, float end) {
    return Math.min(Math.max(value, start), end);
  }

  /**
   * Raises value to at least start, then caps it at end; since max is symmetric, passing the bound
   * first and the value second gives the same result.
   */
  private static int clamp(int value, int start, int end) {
    return Math.min(Math.max(value, start), end);
  }

  private static float fraction(float v0, float v1, float f) {
    return (f - v0) / (v1 - v0);
  }

  /**
   * Values allowed for the public state, checked by lint at compile time only.
   */
  @IntDef({STATE_MINIMIZED, STATE_DRAG, STATE_MAXIMIZED, STATE_CLOSED})
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
  }

  /**
   * Called on every state change and once when the listener is set.
   */
  public interface OnStateChangedListener {

    void onStateChanged(@State int newState);
  }

  /**
   * Layout-param mode: MAXIMIZED is full width, MINIMIZED is the minimized size, RESIZING waits
   * for onLayout to pick one.
   */
  private enum ResizeState {
    MAXIMIZED,
    RESIZING,
    MINIMIZED
  }

  /**
   * Writes visibility then state, the same order the parcel constructor reads them.
   */
  public static final class SavedState extends BaseSavedState {

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    private int mVisibility;
    private int mState;

    private SavedState(Parcel in) {
      super(in);
      mVisibility = in.readInt();
      mState = in.readInt();
    }

    private SavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(mVisibility);
      out.writeInt(mState);
    }
  }

  /**
   * Base for views placed against the minimizable layout. Each dependency change stores the layout
   * and child and reruns update; a force-hide toggle reruns it on the stored ones and does nothing
   * before the first change.
   */
  public abstract static class DependentViewBehavior extends CoordinatorLayout.Behavior<View> {
    protected MinimizableLayout mDependency;
    protected View mChild;
    protected boolean mForceHideDependentView;

    @SuppressWarnings("unused")
    public DependentViewBehavior() {
    }

    @SuppressWarnings("unused")
    public DependentViewBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
      mDependency = (MinimizableLayout) dependency;
      mChild = child;
      return update();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
      return dependency instanceof MinimizableLayout;
    }

    public void setForceHideDependentView(boolean forceHideDependentView) {
      if (mForceHideDependentView != forceHideDependentView) {
        mForceHideDependentView = forceHideDependentView;
        update();
      }
    }

    protected abstract boolean update();
  }

  /**
   * Sets the layout's maximized top to this child's height, or 0 when force-hidden. The child
   * turns INVISIBLE, keeping its space, while the layout is hidden, minimized or closed; otherwise
   * it fades as the layout moves down, for example progress 0.25 gives alpha 0.75.
   */
  public static final class TopBehavior extends DependentViewBehavior {
    @SuppressWarnings("unused")
    public TopBehavior() {
    }

    @SuppressWarnings("unused")
    public TopBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected boolean update() {
      if (mDependency != null && mChild != null) {
        if (mForceHideDependentView) {
          mDependency.setMaximizedTop(0);
        } else {
          mDependency.setMaximizedTop(mChild.getHeight());
        }
        if (!mDependency.isVisible() || mDependency.isMinimized() || mDependency.isClosed()) {
          if (mChild.getVisibility() != INVISIBLE) {
            mChild.setVisibility(INVISIBLE);
          }
        } else {
          mChild.setVisibility(View.VISIBLE);
          mChild.setAlpha(1 - mDependency.getVerticalDragProgress());
        }
      }
      return false;
    }
  }

  /**
   * The child is GONE while the layout is hidden, minimized, closed or force-hidden; otherwise it
   * fades with progress and its top follows the layout's bottom, capped at its own bottom so its
   * top never passes it.
   */
  public static final class BottomBehavior extends DependentViewBehavior {
    @SuppressWarnings("unused")
    public BottomBehavior() {
    }

    @SuppressWarnings("unused")
    public BottomBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected boolean update() {
      if (mChild != null && mDependency != null) {
        if (!mDependency.isVisible() || mDependency.isMinimized() || mDependency.isClosed() || mForceHideDependentView) {
          if (mChild.getVisibility() != GONE) {
            mChild.setVisibility(GONE);
          }
        } else {
          mChild.setVisibility(View.VISIBLE);
          int dependentY = mDependency.getBottom();
          mChild.setAlpha(1 - mDependency.getVerticalDragProgress());
          if (dependentY > mChild.getBottom()) {
            dependentY = mChild.getBottom();
          }
          mChild.setTop(dependentY);
          ((MarginLayoutParams) mChild.getLayoutParams()).topMargin = dependentY;
        }

      }
      return false;
    }
  }

  /**
   * Any exception or error during interception is logged and the touch is not intercepted; the
   * touch pass has no such guard.
   */
  public static final class MinimizableBehavior extends CoordinatorLayout.Behavior<MinimizableLayout> {

    @SuppressWarnings("unused")
    public MinimizableBehavior() {
      super();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, MinimizableLayout plotView, MotionEvent event) {
      try {
        return plotView.onInterceptTouchEventFromBehavior(parent, event);
      } catch (Throwable e) {
        LogTv.e(this, e);
      }
      return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, MinimizableLayout plotView, MotionEvent event) {
      return plotView.onTouchEventFromBehavior(event);
    }


  }

  /**
   * Only this view can be captured; each callback forwards to the view's private handler.
   */
  private final static class DragCallback extends ViewDragHelper.Callback {
    private final MinimizableLayout mView;

    private DragCallback(MinimizableLayout view) {
      mView = view;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
      return child == mView;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
      mView.onViewCapturedToDrag();
    }

    @Override
    public void onViewDragStateChanged(int state) {
      mView.onDragStateChanged(state);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      mView.onViewDragReleased(xvel, yvel);
    }

    /**
     * The helper treats an axis as draggable only when its range is above 0.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
      return mView.getHorizontalDragRange();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
      return mView.getVerticalDragRange();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      return mView.clampPositionHorizontal(left, dx);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      return mView.clampPositionVertical(top, dy);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      mView.onPositionChangedByDrag();
    }
  }

  /**
   * Advances a release settle once per animation frame. When it ends, a close runs onDismiss;
   * otherwise idle handling picks the final state. cancel aborts the helper and, for a close,
   * restores the maximized layout without setting CLOSED.
   */
  private final class SettleRunnable implements Runnable {

    private final boolean mDismiss;
    private boolean mCancelled = false;

    private SettleRunnable(boolean dismiss) {
      mDismiss = dismiss;
    }

    public void cancel() {
      mSettleRunnable = null;
      mCancelled = true;
      if (mViewDragHelper != null) {
        mViewDragHelper.abort();
      }
      if (mDismiss) {
        cleanPosition();
        cleanScale();
      }
    }

    @Override
    public void run() {
      // A cancelled instance stops reposting itself, since cancel does not remove the posted
      // callback.
      if (!mCancelled) {
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
          ViewCompat.postOnAnimation(MinimizableLayout.this, this);
        } else {
          mSettleRunnable = null;
          if (mDismiss) {
            onDismiss();
          } else {
            onDragStateChanged(ViewDragHelper.STATE_IDLE);
          }
        }
      }
    }
  }
}
