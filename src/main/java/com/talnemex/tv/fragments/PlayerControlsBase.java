/*
 * Drives a video player's playback controls: a pause toggle, a seek bar timeline and optional
 * press-and-hold seek buttons, all sending commands to a parent that implements
 * OnControlsListener. A Handler loop (UpdateTimeline) polls the player position and moves the
 * timeline while no seek is queued. Seeks go through SeekLivePreview, which issues a target at
 * once only when mSeekComplete shows the previous seek has finished; otherwise the target is
 * parked in mPendingSeek until the player calls onSeekComplete. Held seek buttons repeat through
 * SeekTimeUpdateRunnable, whose next step is triggered by each seek completion rather than by a
 * fixed timer.
 */
package com.talnemex.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

public abstract class PlayerControlsBase extends BaseHidablePlayerControl implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Implemented by the parent and looked up in onAttach; positions, offsets and durations are
     * treated as milliseconds throughout this class.
     */
    public interface OnControlsListener {

        void onControlsPause();
        void onControlsPlay();

        void onSeekTo(int offset);

        int getCurrentPosition();

        int getDuration();

        int getCurrentBuffering();

        boolean isComplete();
    }

    /**
     * Delay in ms before the first seek of a drag runs, so that deferred run picks up the latest
     * mSeekTo.
     */
    public static final int SEEK_EXECUTE_DELAY = 100;
    public static final int SEEK_INTERVAL_SMALL = 5 * 1000;
    public static final int SEEK_INTERVAL_LARGE = 20 * 1000;
    public static final String KEY_DURATION = "dur";
    public static final String KEY_IS_PAUSED = "isPause";
    public static final int MIN_SEEK_INTERVAL = 3 * 1000;
    /**
     * Cap in ms on the accelerated hold-to-seek step, in either direction.
     */
    public static final int MAX_SEEK_INTERVAL = 60 * 1000;
    public static final int SEEK_RELATIVE_TIME_DISAPPEAR_DELAY = 1500;
    /**
     * Bounds in ms on how often UpdateTimeline polls the position; see startSeekCurrentPosition.
     */
    private static final int TIMELINEUPDATE_TIMEOUT_MAX_MS = 950;
    private static final int TIMELINEUPDATE_TIMEOUT_MIN_MS = 200;

    protected boolean mIsTracking = false;
    /**
     * Pixels per timeline update; the display width divided by it gives how many distinct timeline
     * updates are worth drawing.
     */
    protected int mTimelineStep;

    protected ToggleButton mPauseButton;
    protected SeekBar mTimeline;
    protected TextView mElapsedTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mSeekTimeTextView;

    protected int mDuration;
    protected boolean mIsPaused;
    protected OnControlsListener mControlsListener;

    /**
     * Set when a release must still issue a seek; SeekLivePreview clears it once it has issued
     * one.
     */
    protected boolean mNeedToSeek = false;
    /**
     * True when no seek is in flight, so SeekLivePreview may issue the next one directly; it goes
     * false when a seek is issued and back to true in onSeekComplete.
     */
    protected boolean mSeekComplete;
    /**
     * Sentinels for mPendingSeek. Any value of zero or greater is instead a queued absolute seek
     * position in ms.
     */
    private static final int PENDING_SEEK_NON = -1;
    private static final int PENDING_SEEK_STOP = -2;
    private static final int PENDING_SEEK_INTERVAL = -3;
    protected int mPendingSeek = PENDING_SEEK_NON;

    /**
     * Zero marks the first progress change of a drag; SeekLivePreview.seekTo uses that to pause
     * playback and defer the first seek.
     */
    protected int mProgressChangedCounter = 0;

    /**
     * Handler of time update
     */
    protected UpdateTimeline mUpdateTimeline = new UpdateTimeline();

    /*
     * Handler for updating time seek
     */
    protected SeekTimeUpdateRunnable mSeekTimeUpdateRunnable = new SeekTimeUpdateRunnable();
    /*
     * Handler for disappearing seek info
     */
    protected SeekTimeDisappearRunnable mSeekTimeDisappearRunnable = new SeekTimeDisappearRunnable();
    protected SeekLivePreview mSeekLivePreview = new SeekLivePreview();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mTimelineStep = activity.getResources().getDimensionPixelOffset(R.dimen.vod_timeline_step);
        // Bound to the looper of the calling UI thread, so every runnable below runs there.
        mHandler = new Handler();
        // May be null when the parent does not implement the interface; onViewCreated then
        // installs no pause or seek listeners.
        mControlsListener = castParent(OnControlsListener.class);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTimeline = (SeekBar)view.findViewById(R.id.fullscreen_vod_timeline);
        mTimeline.setIndeterminate(false);
        mPauseButton = (ToggleButton)view.findViewById(R.id.fullscreen_buttons_pause);
        mElapsedTimeTextView = (TextView)view.findViewById(R.id.fullscreen_elapsed_time);
        mTotalTimeTextView = (TextView)view.findViewById(R.id.fullscreen_total_time);
        mSeekTimeTextView = (TextView)view.findViewById(R.id.fullscreen_seek_relative_time);
        buildControls(view);

        final TvSystemUiVisibilityController.OnUnlockListener controller = castActivity(TvSystemUiVisibilityController.OnUnlockListener.class);
        // With the activity locked, the seek and pause buttons are hidden and no input listeners
        // are installed.
        if(controller != null && controller.isLocked()){
            hideControlsForLock(view);
        } else {
            view.setOnTouchListener(this);
            // Listeners are only wired when a parent listener exists, which lets onClick and the
            // seek paths call mControlsListener without null checks.
            if(mControlsListener != null) {
                mPauseButton.setOnClickListener(this);
                mTimeline.setOnSeekBarChangeListener(this);
                mTimeline.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Leaving the timeline ends D-pad tracking and clears the relative time
                        // label without applying a seek.
                        if (!hasFocus) {
                            mIsTracking = false;
                            updateSeekTextView(0);
                        }
                    }
                });
                mTimeline.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The first left or right press starts tracking and keeps the controls
                        // shown; returning false lets the SeekBar still move its progress for that
                        // key.
                        if (!mIsTracking && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                            mIsTracking = true;
                            cancelHide();
                        } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && mIsTracking) {
                            stopTrackingAndSeek(mTimeline);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        mPauseButton.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timeline loop and auto-hide when not paused, since onPause removed the
        // timeline callback.
        handlePauseButton(mIsPaused);
    }

    @Override
    public void onPause() {
        // UpdateTimeline reposts itself each time it runs, so it must be removed here or it keeps
        // polling the player while the fragment is paused.
        mHandler.removeCallbacks(mUpdateTimeline);
        mHandler.removeCallbacks(mSeekTimeDisappearRunnable);
        super.onPause();
    }

    @Override
    protected void preventJumping(boolean show){
        // INVISIBLE rather than GONE keeps the layout space of both views.
        int visibility = show ? View.INVISIBLE : View.VISIBLE;
        mTimeline.setVisibility(visibility);
        mPauseButton.setVisibility(visibility);
    }

    protected void hideControlsForLock(View view){
        hideVodControl(R.id.fullscreen_buttons_pause, view);
        hideVodControl(R.id.fullscreen_buttons_fast_rewind, view);
        hideVodControl(R.id.fullscreen_buttons_rewind, view);
        hideVodControl(R.id.fullscreen_buttons_forward, view);
        hideVodControl(R.id.fullscreen_buttons_fast_forward, view);
    }

    /**
     * One listener handles both touch and key input; interval is the signed step in ms per repeat,
     * and accelerate enables the speed-up after a long hold.
     */
    protected void buildVodControl(int resId, View view, int interval, boolean accelerate) {
        final View control = view.findViewById(resId);
        if (control == null) return;
        OnSeekTouchListener listener = new OnSeekTouchListener(interval, accelerate);
        control.setOnTouchListener(listener);
        control.setOnKeyListener(listener);
    }

    protected void hideVodControl(int resId, View view) {
        final View control = view.findViewById(resId);
        if (control == null) return;
        control.setVisibility(View.INVISIBLE);
    }

    protected abstract void buildControls(final View view);

    public abstract void setProgress(int duration, int offset, boolean isPause);

    public abstract void setTimelineProgress(int position);

    @Override
    public void onClick(View v) {
        // Decides from the local flag rather than asking the player, then flips it; the toggle
        // shows checked while playing.
        if (mIsPaused) {
            mControlsListener.onControlsPlay();
        } else {
            mControlsListener.onControlsPause();
        }
        mIsPaused = !mIsPaused;
        handlePauseButton(mIsPaused);
    }

    public void onSeekComplete() {
        LogTv.d(this, "[seek] onSeekComplete, mPendingSeek = ", mPendingSeek);
        mSeekComplete = true;
        mHandler.removeCallbacks(mUpdateTimeline);
        // Running the poller now shows the new position at once and restarts its periodic loop,
        // since run reposts itself.
        mUpdateTimeline.run();

        // A non-negative value is a seek queued while the previous one was in flight.
        if(mPendingSeek >= 0) {
            // mSeekComplete is already true, so this queued target is issued immediately.
            mSeekLivePreview.seekToNow(mPendingSeek);
        } else if (mPendingSeek == PENDING_SEEK_STOP) {
            mPendingSeek = PENDING_SEEK_NON;
            // Re-seek only when the player landed more than 5% of the duration from the target,
            // e.g. duration 600000, position 100000, target 140000 gives 40000*100/600000 = 6, so
            // the target is sought again.
            if(Math.abs(mControlsListener.getCurrentPosition() - mSeekLivePreview.getSeekTo())*100/mDuration > 5) {
                mNeedToSeek = true;
            }
            stopTrackingAndSeek(mTimeline);
        } else if (mPendingSeek == PENDING_SEEK_INTERVAL) {
            // A seek button is still held: the next step is scheduled just after this seek lands,
            // so completions pace the repetition.
            mHandler.postDelayed(mSeekTimeUpdateRunnable, 10);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsTracking = true;
        // Count how many times onProgressChanged will be called
        mProgressChangedCounter = 0;
        // mNeedToSeek makes the release apply a seek even if no preview seek ran, and
        // mSeekComplete lets the first preview seek go out immediately.
        mNeedToSeek = true;
        mSeekComplete = true;
        // Resetting also sets mLastSeekTo to -1, so applySeek does not skip the first target of
        // this drag.
        mSeekLivePreview.reset(seekBar.getProgress());
        LogTv.d(this, "[seek] onStartTrackingTouch "+mSeekLivePreview.getSeekTo());
        cancelHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogTv.d(this, "[seek] onStopTrackingTouch");
        stopTrackingAndSeek(seekBar);
        mProgressChangedCounter = 0;
    }

    private void stopTrackingAndSeek(SeekBar seekBar) {

        LogTv.d(this, "stopTrackingAndSeek, mSeekComplete:", mSeekComplete ? 1 : 0, ", mNeedToSeek:", mNeedToSeek ? 1 : 0);
        // Put pending seek flag and exit if the seek isn't complete
        // and there isn't any new position
        if ((!mNeedToSeek && !mSeekComplete)) {
            // Prepare pending seek. It will start when current seek completes
            mPendingSeek = PENDING_SEEK_STOP;
            return;
        }

        // Cancels a deferred preview seek and the poller before playback resumes;
        // handlePauseButton restarts the poller below.
        mHandler.removeCallbacks(mSeekLivePreview);
        mHandler.removeCallbacks(mUpdateTimeline);
        mIsTracking = false;

        // START PLAYBACK
        mControlsListener.onControlsPlay();

        // applySeek drops a target equal to the last one issued, so a drag whose preview already
        // reached the final position does not seek twice.
        if (mNeedToSeek) {
            mSeekLivePreview.applySeek();
        }

        mIsPaused = false;
        handlePauseButton(mIsPaused);
        scheduleHide(-1);
    }

    private void startSeekCurrentPosition() {
        final int updateMs;
        // Example: a 1920 px display with a 4 px step allows 480 updates; a timeline max of 300000
        // gives 625 ms, within bounds, while 3600000 gives 7500, clamped to 950, and 60000 gives
        // 125, raised to 200.
        final int maxUpdatesNumTimeline = getActivity().getWindowManager().getDefaultDisplay().getWidth() / mTimelineStep;
        final int timelineThreshMs = mTimeline.getMax() / maxUpdatesNumTimeline;
        if (timelineThreshMs > TIMELINEUPDATE_TIMEOUT_MAX_MS) {
            updateMs = TIMELINEUPDATE_TIMEOUT_MAX_MS;
        } else if (timelineThreshMs < TIMELINEUPDATE_TIMEOUT_MIN_MS) {
            updateMs = TIMELINEUPDATE_TIMEOUT_MIN_MS;
        } else {
            updateMs = timelineThreshMs;
        }
        mUpdateTimeline.updateIntervalMs = updateMs;
        mHandler.removeCallbacks(mUpdateTimeline);
        mHandler.post(mUpdateTimeline);
    }

    protected void setElapsedTime(int position) {
        String elapsedStr = formatTime(position);
        mElapsedTimeTextView.setText(elapsedStr);
    }

    private void handlePauseButton(boolean pause) {
        LogTv.d(this, "handlePauseButton, pause - ", pause);
        // Checked means playing; when playing the poller restarts and auto-hide is scheduled, when
        // paused the controls stay shown.
        mPauseButton.setChecked(!pause);
        if (!pause) {
            startSeekCurrentPosition();
            scheduleHide(-1);
        } else {
            cancelHide();
        }
    }

    protected String formatTime(long time) { //ms
        // formatElapsedTime takes whole seconds, so the ms value is truncated, e.g. 65999 is shown
        // as 65 seconds.
        return DateUtils.formatElapsedTime(time/1000);
    }

    protected abstract void updateSeekTextView(int timeMs);

    //update position in timeline
    private final class UpdateTimeline implements Runnable {
        private int updateIntervalMs = 200;

        public UpdateTimeline() { }

        public UpdateTimeline(int updateMs) {
            updateIntervalMs = updateMs;
        }

        @Override
        public void run() {
            // While a seek is queued or a hold-to-seek runs, the timeline is left to the seek
            // code, but polling continues.
            if (mPendingSeek == PENDING_SEEK_NON) {
                setTimelineProgress(mControlsListener.getCurrentPosition());
            }

            mHandler.postDelayed(this, updateIntervalMs);
        }
    }

    final class SeekTimeUpdateRunnable implements Runnable {

        /**
         * A hold longer than this many ms starts the acceleration.
         */
        private static final int SEEK_ACCELERATE_INTERVAL = 4000; //ms
        private int mSeekInterval = 5*1000; // ms
        private boolean mAccelerate = false;
        private long mStartTime;
        private int mSeekStartTime;

        public void setInterval(int interval, boolean accelerate) {
            mSeekInterval = interval;
            mAccelerate = accelerate;
            mStartTime = System.currentTimeMillis();
            // Position at the start of the press, the base for the relative time label.
            mSeekStartTime = mControlsListener.getCurrentPosition();
        }

        public void clear() {
            mStartTime = 0;
            mSeekInterval = 0;
            mAccelerate = false;
        }

        @Override
        public void run() {
            LogTv.d(this, "SeekTimeUpdateRunnable run()");
            int seekInterval = mSeekInterval;

            long elapsedTime = System.currentTimeMillis() - mStartTime;
            // Example: a 20000 ms step held 5000 ms becomes 20000+2*5000 = 30000; after 25000 ms
            // it would be 70000 and is capped at 60000. Negative steps grow the same way towards
            // -60000.
            if (mAccelerate && (elapsedTime > SEEK_ACCELERATE_INTERVAL)) {
                // Speed up seek by multiplier depending on elapsed time after long press
                long multiplier = 2*elapsedTime;
                if (seekInterval > 0) {
                    seekInterval += multiplier;
                    if (seekInterval > MAX_SEEK_INTERVAL) {
                        seekInterval = MAX_SEEK_INTERVAL;
                    }
                } else {
                    seekInterval -= multiplier;
                    if (seekInterval < -MAX_SEEK_INTERVAL) {
                        seekInterval = -MAX_SEEK_INTERVAL;
                    }
                }
            }

            int currentPos = mControlsListener.getCurrentPosition();
            int seekTo = currentPos + seekInterval;
            LogTv.d(this, "Controls seek, pos:" + currentPos + " seekTo:"+seekTo + " seekInterval:"+seekInterval);
            // An out-of-range target issues no seek, so no completion arrives to trigger another
            // step and the repetition stops here.
            if (seekTo >= 0 && seekTo < mDuration) {
                mSeekLivePreview.seekToNow(seekTo);
                // Set after seekToNow, which overwrites mPendingSeek, so the coming onSeekComplete
                // schedules the next step.
                mPendingSeek = PENDING_SEEK_INTERVAL;
            }

            // One second later, once the player has moved, refresh the label and timeline from its
            // actual position.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentPos = mControlsListener.getCurrentPosition();
                    if(currentPos >= 0) {
                        // Whole-second difference from the press start, e.g. 125400 and 60900 give
                        // (125-60)*1000 = 65000.
                        int relativeTime = (currentPos/1000 - mSeekStartTime/1000)*1000;
                        updateSeekTextView(relativeTime);
                        setTimelineProgress(currentPos);
                    }
                }
            }, 1 * 1000);
        }
    }

    final class SeekTimeDisappearRunnable implements Runnable {
        @Override
        public void run() {
            mSeekTimeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the target of a drag or button seek and decides whether to issue it now or park it in
     * mPendingSeek.
     */
    protected final class SeekLivePreview implements Runnable {

        private int mSeekTo;
        /**
         * Last target passed to onSeekTo; -1 after reset so any target is issued.
         */
        private int mLastSeekTo;

        public int getSeekTo() {
            return mSeekTo;
        }

        public void setSeekTo(int seek) {
            mSeekTo = seek;
        }

        /**
         * True once a seek of the current drag has been issued; until then later changes only
         * update mSeekTo for the deferred first run.
         */
        private boolean mFirstSeekComplete;

        @Override
        public void run() {
            LogTv.d(this, "SeekLivePreview, mSeekTo: ", mSeekTo/1000, " sec (mSeekComplete=" + mSeekComplete+")");
            // Issuing a seek clears mSeekComplete, so further targets queue until onSeekComplete.
            if (mSeekComplete) {
                // No delay, seek to position now
                mPendingSeek = PENDING_SEEK_NON;
                mNeedToSeek = false;
                mSeekComplete = false;
                mFirstSeekComplete = true;
                applySeek();
            } else {
                // Prepare pending seek. It will start when current seek completes
                mPendingSeek = mSeekTo;
            }
        }

        public void seekTo(int progress) {
            mSeekTo = progress;

            // The first change of a drag pauses playback and defers the seek by
            // SEEK_EXECUTE_DELAY, replacing any earlier scheduled run.
            if (mProgressChangedCounter == 0) {
                // Prepare BEFORE first seek request and initiate seek process
                mFirstSeekComplete = false;
                mControlsListener.onControlsPause();
                mHandler.removeCallbacks(SeekLivePreview.this);
                mHandler.postDelayed(SeekLivePreview.this, SEEK_EXECUTE_DELAY);
            } else if (mFirstSeekComplete) {
                // Don't prepare seek until the FIRST complete event
                // but initiate seek process on every change of position
                mHandler.removeCallbacks(SeekLivePreview.this);
                SeekLivePreview.this.run();
            }
        }

        public void seekToNow(int seek) {
            mSeekTo = seek;
            SeekLivePreview.this.run();
        }

        public void reset(int progress) {
            mSeekTo = progress;
            mLastSeekTo = -1;
        }

        public void applySeek() {
            if (mSeekTo == mLastSeekTo) {
                return;
            }

            // START SEEK
            mControlsListener.onSeekTo(mSeekTo);
            mLastSeekTo = mSeekTo;
        }
    }

    /**
     * Turns press and release of a seek button into the start and end of a hold-to-seek.
     */
    private class OnSeekTouchListener implements View.OnKeyListener, View.OnTouchListener {

        private int mInterval;
        private boolean mAccelerate;

        public OnSeekTouchListener(int interval, boolean accelerate) {
            mInterval = interval;
            mAccelerate = accelerate;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onViewPressed(v);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onViewReleased(v);
                return true;
            }
            return false;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the first key-down starts seeking; auto-repeat events are consumed so
                    // they do not restart the hold, whose pace comes from seek completions.
                    if (event.getRepeatCount() == 0) {
                        onViewPressed(v);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    onViewReleased(v);
                    return true;
                }
            }
            return false;
        }

        private void onViewPressed(View v) {
            LogTv.d(this, "onViewPressed");
            mControlsListener.onControlsPause();
            mHandler.removeCallbacks(mSeekTimeDisappearRunnable);
            mHandler.removeCallbacks(mUpdateTimeline);
            mSeekTimeUpdateRunnable.setInterval(mInterval, mAccelerate);
            cancelHide();
            v.setPressed(true);
            // Lets the first step's seek go out immediately, then runs that step at once.
            mSeekComplete = true;
            mSeekTimeUpdateRunnable.run();
        }

        private void onViewReleased(View v) {
            mHandler.removeCallbacks(mSeekTimeUpdateRunnable);
            v.setPressed(false);
            // Clearing the sentinel stops onSeekComplete from scheduling another step; if a seek
            // is still in flight, stopTrackingAndSeek may set it to PENDING_SEEK_STOP instead.
            mPendingSeek = PENDING_SEEK_NON;
            mSeekTimeUpdateRunnable.clear();
            updateSeekTextView(0);
            stopTrackingAndSeek(mTimeline);
        }
    }
}
