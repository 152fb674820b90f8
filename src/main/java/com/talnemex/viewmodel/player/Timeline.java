/*
 * Base for seek-bar models: subclasses supply the duration, the current position and, optionally,
 * the buffered time. update() pulls these values, discards out-of-range ones, notifies bindings,
 * and while resumed reposts itself on the Handler at an interval chosen from duration per screen
 * pixel. onResume starts this loop and onPause stops it. isFinishing turns true once the position
 * reaches 96% of the duration.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talnemex.utils.DisplayUtils;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public abstract class Timeline extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    private static final int UPDATE_INTERVAL_PX = 4;
    private static final int UPDATE_INTERVAL_MS = 1000;
    private static final int MIN_UPDATE_INTERVAL_MS = 500;
    private static final int NO_CONTENT_UPDATE_INTERVAL_MS = 2000;
    private static final int IS_FINISHING_PERCENT = 96;

    public ObservableBoolean isFinishing = new ObservableBoolean(false);
    protected boolean mResumed;
    /**
     * Screen width in pixels, used to estimate how many milliseconds 4 pixels of the bar
     * represent.
     */
    private final int mScreenWidth;

    private int mDuration;
    private int mCurrentPosition;
    private int mBufferingTime;
    protected final Handler mHandler = new Handler();

    protected final Runnable mUpdateCurrentPosition = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    protected Timeline(@NonNull ViewModelContextDeprecated viewModelContext) {
        super(viewModelContext);
        mScreenWidth = DisplayUtils.getDisplaySize(viewModelContext.getViewContext()).x;
    }

    @Bindable
    public boolean getIsVisible() {
        return mDuration > 0;
    }

    @Bindable
    public int getDuration() {
        return mDuration;
    }

    @Bindable
    public int getCurrentPosition() {
        // Reports 0 until a duration is known, so the bar stays empty.
        return mDuration > 0 ? mCurrentPosition : 0;
    }

    @Bindable
    public int getSecondaryProgress() {
        // Position plus buffered time, capped at the duration: with duration 60000, position 50000
        // and buffer 15000, it returns 60000.
        if (mDuration > 0) {
            final int bufferPosition = mCurrentPosition + mBufferingTime;
            return bufferPosition > mDuration ? mDuration : bufferPosition;
        } else {
            return 0;
        }
    }

    @Override
    public void onPause() {
        mResumed = false;
        mHandler.removeCallbacks(mUpdateCurrentPosition);
    }

    @Override
    public void onResume() {
        mResumed = true;
        update();
    }

    /**
     * A value of -1 is ignored, so the previous duration is kept; any other value, including 0,
     * replaces it.
     */
    protected void setDuration(int duration) {
        if (duration != mDuration) {
            if (duration != -1) {
                mDuration = duration;
            }
        }
    }

    protected void setCurrentPosition(int currentPosition) {
        // Positions outside [0, duration) are ignored and the last one is kept, so the duration
        // has to be set before the position.
        if (currentPosition >= 0 && currentPosition < mDuration) {
            mCurrentPosition = currentPosition;
        }
    }

    protected void setBufferingTime(int bufferingTime) {
        if (bufferingTime >= 0 && bufferingTime < mDuration) {
            mBufferingTime = bufferingTime;
        }
    }

    public void update() {
        mHandler.removeCallbacks(mUpdateCurrentPosition);
        final int duration = calculateDuration();
        if (mDuration > 0) {
            // This uses the values from the previous pass, because it runs before the setters;
            // e.g. 57600 * 100 / 60000 = 96 gives true. The int product overflows for positions
            // above about 21.4 million ms.
            isFinishing.set((mCurrentPosition * 100 / mDuration) >= IS_FINISHING_PERCENT);
        } else {
            isFinishing.set(false);
        }
        setDuration(duration);
        setCurrentPosition(calculateCurrentPosition());
        setBufferingTime(calculateBufferingTime());
        notifyChange();
        if (needScheduleUpdate()) {
            // Uses the freshly computed duration, so -1 or 0 falls to NO_CONTENT. On a 1080 px
            // screen, 3,600,000 ms gives 13333, so updates come every 1000 ms; 60000 ms gives 222,
            // so every 500 ms.
            final int timeFor1px = duration * UPDATE_INTERVAL_PX / mScreenWidth;
            final int updateDelay;
            if (timeFor1px <= 0) {
                updateDelay = NO_CONTENT_UPDATE_INTERVAL_MS;
            } else if (timeFor1px >= MIN_UPDATE_INTERVAL_MS) {
                updateDelay = UPDATE_INTERVAL_MS;
            } else {
                updateDelay = MIN_UPDATE_INTERVAL_MS;
            }
            mHandler.postDelayed(mUpdateCurrentPosition, updateDelay);
        }
    }

    /**
     * Subclasses may override this to keep polling or to stop it independently of the resumed
     * flag.
     */
    protected boolean needScheduleUpdate() {
        return mResumed;
    }

    abstract protected int calculateDuration();

    abstract protected int calculateCurrentPosition();

    /**
     * The default of 0 makes the secondary progress equal the position.
     */
    protected int calculateBufferingTime() {
        return 0;
    }
}
