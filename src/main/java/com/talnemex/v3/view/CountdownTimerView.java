/*
 * Publishes a countdown's remaining seconds and its stopped state as observables that the
 * presenter updates.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.talnemex.v3.contract.CountdownTimer;

public class CountdownTimerView extends ObservableView<CountdownTimer.Presenter> implements CountdownTimer.View {

    private final ObservableInt mTimeLeft = new ObservableInt();
    /**
     * Starts stopped with zero time left, the same state that showStopped restores.
     */
    private final ObservableBoolean mIsStopped = new ObservableBoolean(true);

    public CountdownTimerView(ViewContext viewContext) {
        super(viewContext);
    }

    public ObservableInt getTimeLeft() {
        return mTimeLeft;
    }

    public ObservableBoolean isStopped() {
        return mIsStopped;
    }

    @Override
    public void showSecondsLeft(int countdown) {
        mTimeLeft.set(countdown);
        // Any shown value, including 0, marks the timer as running; only showStopped sets the
        // stopped flag.
        mIsStopped.set(false);
    }

    @Override
    public void showStopped() {
        mTimeLeft.set(0);
        mIsStopped.set(true);
    }
}
