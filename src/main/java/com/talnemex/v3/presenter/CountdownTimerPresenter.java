/*
 * Counts down to a target wall-clock time and shows the whole seconds left, polling again on a
 * main-thread handler every tick. Callers set the target with setOffsetFromNow and then call
 * start; ticks run only while a view is attached and the presenter is active, and detaching
 * cancels the pending tick without marking the timer stopped. The listener hears a start on the
 * first tick with time left after a stopped state, and a stop when time runs out or stop is
 * called.
 */
package com.talnemex.v3.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.CountdownTimer;

import java.util.concurrent.TimeUnit;

public class CountdownTimerPresenter extends MvpPresenter<CountdownTimer.View> implements CountdownTimer.Presenter {

    public interface OnTimerListener {
        void onTimerStarted();

        void onTimerStopped();
    }

    /**
     * Added before truncating to seconds so partial seconds round up: 1500 ms left plus 999 is
     * 2499 ms, which converts to 2 seconds.
     */
    private static final int OFFSET_TO_ROUND_UP = 999;

    /**
     * Default polling interval in milliseconds.
     */
    private static final int DEFAULT_TICK = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Absolute target in System.currentTimeMillis terms; it stays 0 until setOffsetFromNow, and
     * any update then finds no time left and reports the timer stopped.
     */
    private long mTargetTime;
    private final int mTick;
    private boolean mIsStopped = true;
    private final OnTimerListener mListener;

    public CountdownTimerPresenter(int tick, OnTimerListener listener) {
        mTick = tick;
        mListener = listener;
    }

    public CountdownTimerPresenter(OnTimerListener listener) {
        this(DEFAULT_TICK, listener);
    }

    /**
     * Call before start: the target is fixed here, so any delay before start shortens the visible
     * countdown.
     */
    public void setOffsetFromNow(int offsetMillis) {
        mTargetTime = System.currentTimeMillis() + offsetMillis;
    }

    public void start() {
        update();
    }

    public void stop() {
        mIsStopped = true;
        mHandler.removeCallbacks(mUpdate);
        // The listener is told even when the timer was already stopped, so repeated stop calls
        // repeat onTimerStopped.
        mListener.onTimerStopped();
        if (getView() != null)
            getView().showStopped();
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        update();
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        mHandler.removeCallbacks(mUpdate);
    }

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private void update() {
        // Clears any queued tick first so start, attach and the runnable never leave two ticks
        // scheduled.
        mHandler.removeCallbacks(mUpdate);
        if (getView() == null)
            return;

        final long timeLeft = mTargetTime - System.currentTimeMillis();
        if (timeLeft > 0) {
            // onTimerStarted fires only on the change out of the stopped state, not on every tick.
            if (mIsStopped)
                mListener.onTimerStarted();
            mIsStopped = false;
            final int secondsLeft = (int) TimeUnit.SECONDS.convert(timeLeft + OFFSET_TO_ROUND_UP, TimeUnit.MILLISECONDS);
            getView().showSecondsLeft(secondsLeft);

            // When not active the value is shown once and no further tick is queued.
            if (isActive())
                mHandler.postDelayed(mUpdate, mTick);
        } else {
            // Runs on every update past the target, so each attach after expiry shows the stopped
            // state and notifies the listener again.
            mIsStopped = true;
            getView().showStopped();
            mListener.onTimerStopped();
        }
    }
}
