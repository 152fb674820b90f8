/*
 * Adapts the video timeline to live streams, where the position counts how far playback is behind
 * live. A negative duration from the base class marks a timeshift window: update stores it, and
 * its value decides whether duration and position come from that window or from the current
 * event's start and end times. Event changes and an Ntp time offset arrive through callbacks
 * registered in the constructor.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class LiveTimeline extends VideoTimeline {
    public static final int TIMESHIFT_SEEK_INTERVAL = 30 * 1000;// 30sec

    private final CurrentEvent mCurrentEvent;
    private long mTimeOffset;
    private PlayerContentWrapper mContentController;
    /**
     * Raw base-class duration captured in update; a value below -1 means timeshift is available.
     */
    private int mTimeShiftWindow;

    public LiveTimeline(@NonNull ViewModelContextDeprecated context, PlayerController controller,
                        PlayerContentWrapper contentController) {
        super(context, controller);

        mContentController = contentController;
        mCurrentEvent = contentController.getCurrentEvent();
        mCurrentEvent.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onCurrentEventChanged();
            }
        });
        // The offset stays 0 until Ntp delivers one; it is subtracted from the wall-clock time in
        // getCurrentEventPosition.
        Ntp.getInstance(TvApplication.getInstance()).getTimeOffset().subscribe(new SuppressErrorSubscriber<Long>() {
            @Override
            public void call(final Long offset) {
                mTimeOffset = offset;
                LogTv.d(LiveTimeline.this, "time offset - ", mTimeOffset);
            }
        });
    }

    private void onCurrentEventChanged() {
        // Calls the base update directly, so it runs even when the content is not live and leaves
        // mTimeShiftWindow unchanged.
        super.update();
        calculateDuration();
    }

    @Override
    public void update() {
        if (!mContentController.isLive()) {
            return;
        }

        super.update();
        // The timeshift window is refreshed only while resumed.
        if (mResumed) {
            mTimeShiftWindow = super.calculateDuration();
            notifyChange();
        }
    }

    public final View.OnClickListener onLiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getSeekProgress turns progress 0 into the full duration value.
            seekToProgress(0);
        }
    };

    @Bindable
    public String getTimeshift() {
        if (isTimeshiftEnabled()) {
            final long currentPosition = getCurrentPosition();
            return formatTimeshift(currentPosition);
        } else {
            return "";
        }
    }

    public final View.OnTouchListener onTimeshiftSeekTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Passes -30 s; onTouchRewinding negates it, so the base class receives +30 s.
            return onTouchRewinding(view, event, -TIMESHIFT_SEEK_INTERVAL);
        }
    };

    @Override
    protected boolean onTouchRewinding(View v, MotionEvent e, int direction) {
        return super.onTouchRewinding(v, e, -direction);
    }

    @Override
    protected int getSeekProgress(final int value) {
        // Inverts the seek bar: with a 30-minute duration, a progress of 10 minutes becomes 20
        // minutes.
        return getDuration() - value;
    }

    @Bindable
    public boolean isTimeshiftActive() {
        return isTimeshiftEnabled() && getCurrentPosition() > 0;
    }

    @Bindable
    public boolean isTimeshiftEnabled() {
        // -1 is excluded, so only a window below -1 enables timeshift.
        return mTimeShiftWindow < -1;
    }

    public CurrentEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    public int getCurrentEventDuration() {
        return (int) (mCurrentEvent.getEndTime() - mCurrentEvent.getStartTime());
    }

    public int getCurrentEventPosition() {
        // Example: for an event that started 20 minutes ago and an offset of 0, this gives
        // 1,200,000 ms; with a 5-minute rewind in timeshift the result is 900,000 ms.
        int currentEventPosition = (int) (System.currentTimeMillis() - mCurrentEvent.getStartTime() - mTimeOffset);
        if (isTimeshiftEnabled()) {
            // with timeshift, subtract the rewind from the position within the event
            currentEventPosition -= getCurrentPosition();
        }
        return currentEventPosition;
    }

    public int getTimeShiftOffset() {
        if (isTimeshiftEnabled()) {
            return getCurrentPosition();
        }
        return 0;
    }

    @Override
    protected int calculateCurrentPosition() {
        // without timeshift but with a known event start time, calculate from event start
        if (!isTimeshiftEnabled() && mCurrentEvent.getStartTime() > 0) {
            return getCurrentEventPosition();
        }
        return super.calculateCurrentPosition();
    }

    @Override
    protected int calculateDuration() {
        if (isTimeshiftEnabled()) {
            // if we have timeshift, use it as a duration
            int timeshift = super.calculateDuration();
            // The base duration is negative for a window; for example, -1,800,000 becomes a
            // 30-minute duration.
            return timeshift < -1 ? -timeshift : 0;
        } else {
            // without timeshift, use the event length as a duration
            return getCurrentEventDuration();
        }
    }

    @Override
    protected boolean isPlayerStateForUpdate() {
        // Adds one more state to those the base class updates in: a paused timeshift stream with
        // the playback controls visible.
        return super.isPlayerStateForUpdate() || (isTimeshiftEnabled() && getPlayerController().getState().isPaused() && getPlayerController().getControls().isPlaybackControlsVisible());
    }

    private static String formatTimeshift(long position) {
        if (position == 0) {
            return "-- : --";
        } else {
            // Example: 3,725,000 ms gives 3,725 s, shown as "- 1:02:05"; hours wrap at 24.
            long seconds = position / 1000;
            long sec = seconds % 60;
            long minutes = (seconds / 60) % 60;
            long hours = (seconds / 3600) % 24;
            return (String.format("- %d:%02d:%02d", hours, minutes, sec));
        }
    }
}
