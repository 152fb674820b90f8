/*
 * Runs a sleep timer that minimizes the app at a chosen time. The deadline is stored in a
 * preference as absolute epoch milliseconds, so it outlives this object; the constructor calls
 * updateSleepTimer, which reschedules from that value. Two runnables share the given Handler: the
 * notify runnable fires one minute before the deadline, shows a warning and posts the final
 * runnable, which shows a message, minimizes the app and clears the preference. Choices come from
 * onCheckedChanged, where the button tag holds minutes and a value of zero or less cancels.
 */
package com.talnemex.viewmodel.player;

import android.databinding.ObservableBoolean;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import com.talnemex.baselib.app.ApplicationUtil;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SleepTimer extends ContextDependentViewModel implements CompoundButton.OnCheckedChangeListener {
    public final ObservableBoolean thirtyMinute = new ObservableBoolean(false);
    public final ObservableBoolean oneHour = new ObservableBoolean(false);
    public final ObservableBoolean twoHour = new ObservableBoolean(false);
    public final ObservableBoolean cancel = new ObservableBoolean(false);

    /**
     * Lead time of the warning, and also the delay from the warning to minimizing.
     */
    private static final long SLEEP_TIMER_NOTIFY_TIME_MS = 60 * 1000;
    public static final String SLEEP_TIMER_PREF = "sleeptimer";

    private final Callback mCallback;
    private final PlayerOverlay mOverlay;
    private final Handler mHandler;

    public interface Callback {
        void hideSleepTimer();
    }

    public SleepTimer(@NonNull ViewModelContextDeprecated viewModelContext, Callback callback, PlayerOverlay overlay, Handler handler) {
        super(viewModelContext);
        mCallback = callback;
        mOverlay = overlay;
        mHandler  = handler;
        updateSleepTimer();
    }

    /**
     * Reads only whether the preference key exists; updateSleepTimer removes an expired key.
     */
    public static boolean isStarted() {
        return PreferenceUtil.hasKey(SLEEP_TIMER_PREF);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (!b) return; // event generated on both checked and unchecked

        // The tag must be a numeric String; Integer.parseInt throws on a null or non-numeric tag.
        final String sleepTimerTag = (String)compoundButton.getTag();
        final int minutesToTurnFarOff = Integer.parseInt(sleepTimerTag);
        if(minutesToTurnFarOff <= 0){
            cancelTimer();
        } else {
            onChooseSleepTimer(minutesToTurnFarOff, compoundButton.getText());
        }
    }

    /**
     * Cancels both runnables and removes the deadline; when no timer is stored, it returns false
     * and shows nothing.
     */
    boolean cancelTimer(){
        if(isStarted()){
            hideSleepTimer();
            mHandler.removeCallbacks(mSleepTimerNotify);
            mHandler.removeCallbacks(mSleepTimer);
            PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
            mOverlay.setMessage(getString(R.string.sleep_timer_canceled), PlayerOverlay.LONG_DELAY);
            return true;
        }
        return false;
    }

    private void hideSleepTimer() {
        if (mCallback != null) mCallback.hideSleepTimer();
    }

    private void updateSleepTimer() {
        mHandler.removeCallbacks(mSleepTimerNotify);
        mHandler.removeCallbacks(mSleepTimer);

        // A value of 0 (the default) means no timer is set.
        final long sleepTimer = PreferenceUtil.getLong(SLEEP_TIMER_PREF, 0);
        if (sleepTimer <= 0) {
            return;
        }
        // The epoch milliseconds do not depend on the zone, so this matches the clock used in
        // onChooseSleepTimer.
        final long now = new GregorianCalendar(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        // A deadline that has already passed, e.g. while the app was not running, is dropped
        // without minimizing.
        if(now >= sleepTimer) {
            PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
            return;
        }
        final long notifyTime = sleepTimer - SLEEP_TIMER_NOTIFY_TIME_MS;
        // Inside the final minute, the final runnable is posted for the remaining time; otherwise
        // the warning is posted for deadline minus 60 s, e.g. 30 minutes gives a warning at 29
        // minutes.
        if(now >= notifyTime){
            mHandler.postDelayed(mSleepTimer, sleepTimer - now);
        } else {
            mHandler.postDelayed(mSleepTimerNotify, notifyTime - now);
        }
    }

    private void onChooseSleepTimer(int time, CharSequence duration) {
        hideSleepTimer();
        final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        final long now = calendar.getTimeInMillis();
        // Computed in int arithmetic before widening, e.g. 30 gives now + 1,800,000; values above
        // about 35,791 minutes overflow.
        PreferenceUtil.setLong(SLEEP_TIMER_PREF, now + time * 60 * 1000);
        // Cancels any earlier runnables first, so a new choice replaces the old one.
        updateSleepTimer();
        mOverlay.setMessage(getString(R.string.sleep_timer) + " " + duration, PlayerOverlay.LONG_DELAY);
    }

    private final Runnable mSleepTimerNotify = new Runnable() {
        @Override
        public void run() {
            mOverlay.setMessage(getString(R.string.tv_will_turn_off), PlayerOverlay.LONG_DELAY);
            // The final step is posted relative to the warning, not recomputed from the stored
            // deadline.
            mHandler.postDelayed(mSleepTimer, SLEEP_TIMER_NOTIFY_TIME_MS);
        }
    };

    private final Runnable mSleepTimer = new Runnable() {
        @Override
        public void run() {
            mOverlay.setMessage(getString(R.string.tv_turned_off), PlayerOverlay.LONG_DELAY);
            ApplicationUtil.minimizeApplication();
            // Clearing the key makes isStarted false afterwards.
            PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
        }
    };

    /**
     * Hands this instance to bindings as the listener.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChange() {
        return this;
    }
}
