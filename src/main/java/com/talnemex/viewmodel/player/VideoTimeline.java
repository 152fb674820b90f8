/*
 * Drives a seek bar and two rewind buttons for the active player, letting at most one player seek
 * run at a time. mPendingSeekPosition holds either the next target in ms or a negative marker.
 * seek() calls the player only while mIsSeekCompleted is true. onSeekComplete then issues the held
 * target, finishes a drag, or reposts the RewindingHandler tick. A touch on the seek bar resets
 * the shared flags and locks control hiding. stopTrackingTouch ends the gesture with an optional
 * final seek, then resumes playback and unlocks the controls. While tracking, getCurrentPosition
 * reports the chosen position instead of the player's.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class VideoTimeline extends Timeline {
    /**
     * Millisecond step for each rewind tick; acceleration adds INTERVAL_ACCELERATE to its
     * magnitude up to MAX_SEEK_INTERVAL.
     */
    public static final int SEEK_INTERVAL = 10000;
    public static final int MAX_SEEK_INTERVAL = 30000;
    public static final int INTERVAL_ACCELERATE = 5000;
    /**
     * Pending values of zero and above are seek targets in ms; these negatives are markers read by
     * onSeekComplete.
     */
    private static final int PENDING_SEEK_NON = -1;
    private static final int PENDING_SEEK_STOP = -2;
    private static final int PENDING_SEEK_INTERVAL = -3;
    private final PlayerController mPlayerController;
    private final ObservableField<String> mMessage = new ObservableField<>();
    private int mPendingSeekPosition = PENDING_SEEK_NON;
    /**
     * True when no seek is in flight; seek() issues nothing while it is false.
     */
    private boolean mIsSeekCompleted;
    /**
     * False until the first user progress change after a touch starts, so that first change only
     * records its target.
     */
    private boolean mIsDrugSeek;
    /**
     * Position the user last chose, or PENDING_SEEK_NON when none; stopTrackingTouch uses it for
     * the final seek.
     */
    private int mSeekTrackingPosition;
    /**
     * Set when stopTrackingTouch must still seek to mSeekTrackingPosition; every accepted seek()
     * clears it.
     */
    private boolean mIsNeedFinalSeek;
    private boolean mIsSeekTrackingInProgress;
    public final SeekBarBindingAdapter.OnProgressChanged playerSeekListener = new SeekBarBindingAdapter.OnProgressChanged() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user changes count; programmatic progress updates must not start seeks.
            if (fromUser) {
                progress = getSeekProgress(progress);
                mSeekTrackingPosition = progress;
                setMessage(DateUtils.formatElapsedTime(progress / 1000));

                mPendingSeekPosition = progress;
                if (!mIsDrugSeek) {
                    mIsDrugSeek = true;
                } else {
                    // From the second change on, playback pauses and the target goes to seek(); if
                    // a seek is still running, the target stays pending and onSeekComplete issues
                    // the latest one.
                    mPlayerController.getActivePlayer().pause();
                    seek();
                }
            }
        }
    };
    public final SeekBarBindingAdapter.OnStartTrackingTouch playerSeekStartTouchListener = new SeekBarBindingAdapter.OnStartTrackingTouch() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsSeekTrackingInProgress = true;
            // Forced true so the first seek of the drag is not blocked, and mIsNeedFinalSeek is
            // set so a release with no issued seek still seeks.
            mIsSeekCompleted = true;
            mIsDrugSeek = false;
            mIsNeedFinalSeek = true;
            mSeekTrackingPosition = mPendingSeekPosition = PENDING_SEEK_NON;
            mPlayerController.getControls().lockControlsHide();
            setBufferingTime(0);
            notifyChange();
        }
    };
    public final SeekBarBindingAdapter.OnStopTrackingTouch playerSeekStopTouchListener = new SeekBarBindingAdapter.OnStopTrackingTouch() {
        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            stopTrackingTouch();
        }
    };
    public final View.OnTouchListener onBackwardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A negative interval makes each tick step backward.
            return onTouchRewinding(v, event, -SEEK_INTERVAL);
        }
    };
    public final View.OnTouchListener onForwardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchRewinding(v, event, SEEK_INTERVAL);
        }
    };
    private RewindingHandler mRewindingHandler = new RewindingHandler();
    private int mLastPlayedPosition;

    public VideoTimeline(@NonNull ViewModelContextDeprecated context, final @NonNull PlayerController playerController) {
        super(context);
        mPlayerController = playerController;
        // Any player state change refreshes the timeline.
        mPlayerController.getState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                update();
            }
        });
    }

    public void onSeekComplete() {
        mIsSeekCompleted = true;
        if (mPendingSeekPosition >= 0) {
            seek();
        } else if (mPendingSeekPosition == PENDING_SEEK_STOP) {
            mPendingSeekPosition = PENDING_SEEK_NON;
            // Example: duration 600000, player at 100000, chosen 150000 gives dif 50000 > 10000
            // and 50000*100/600000 = 8 > 5, so one more final seek is requested.
            final int dif = Math.abs(calculateCurrentPosition() - mSeekTrackingPosition);
            final int duration = calculateDuration();
            if (duration > 0 && dif > SEEK_INTERVAL && dif * 100 / duration > 5) {
                mIsNeedFinalSeek = true;
            }
            // With mIsNeedFinalSeek set this seeks again; otherwise it resumes and unlocks.
            stopTrackingTouch();
        } else if (mPendingSeekPosition == PENDING_SEEK_INTERVAL){
            // Paces button rewinding: the next tick runs only after the previous seek finishes.
            mHandler.post(mRewindingHandler);
        }
        update();
    }

    @Override
    public int getCurrentPosition() {
        // A negative tracking position means nothing was chosen yet, so the player's position is
        // shown.
        return mIsSeekTrackingInProgress && mSeekTrackingPosition >= 0 ? mSeekTrackingPosition : super.getCurrentPosition();
    }

    public ObservableField<String> getMessage() {
        return mMessage;
    }

    protected void seekToProgress(int progress) {
        mSeekTrackingPosition = progress;
        mPendingSeekPosition = progress;
        seek();
    }

    protected void setMessage(String message) {
        mMessage.set(message);
    }

    /**
     * Returns whether the player accepted the seek; callers change state only on true.
     */
    protected boolean doSeekTo(int position) {
        return mPlayerController.getActivePlayer().seekTo(position);
    }

    private void stopTrackingTouch() {
        // Three outcomes: a seek is still running, so PENDING_SEEK_STOP defers the end to
        // onSeekComplete; a final seek is needed and the player accepts it, so the end is again
        // deferred; otherwise playback resumes and the controls unlock.
        LogTv.d(this, "stopTrackingTouch", mIsNeedFinalSeek, mIsSeekCompleted, mPendingSeekPosition, mSeekTrackingPosition);
        if (!mIsNeedFinalSeek && !mIsSeekCompleted) {
            mPendingSeekPosition = PENDING_SEEK_STOP;
        } else if (mIsNeedFinalSeek && mSeekTrackingPosition >= 0 && doSeekTo(mSeekTrackingPosition)) {
            mIsNeedFinalSeek = false;
            mPendingSeekPosition = PENDING_SEEK_STOP;
        } else {
            // Resumes only a paused player, so a stopped or other state is left alone.
            if (mPlayerController.getActivePlayer().getState().isPaused()) {
                mPlayerController.getActivePlayer().resume();
            }
            mIsSeekTrackingInProgress = false;
            mPlayerController.getControls().unlockControlsHide();
            setMessage("");
            notifyChange();
        }
    }

    protected PlayerController getPlayerController() {
        return mPlayerController;
    }

    protected boolean onTouchRewinding(View v, MotionEvent event, int interval) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            mPlayerController.getControls().lockControlsHide();
            mPlayerController.getActivePlayer().pause();
            // Lets the first tick seek at once; run() is called directly and later ticks are
            // posted from onSeekComplete.
            mIsSeekCompleted = true;
            mRewindingHandler.setInterval(interval, true);
            mRewindingHandler.run();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            // Stops further ticks before choosing the final position.
            mHandler.removeCallbacks(mRewindingHandler);
            if (mPlayerController.getActivePlayer().isRemote()) {
                mSeekTrackingPosition = mPendingSeekPosition;
            } else {
                mSeekTrackingPosition = calculateCurrentPosition();
            }
            // Clears PENDING_SEEK_INTERVAL so a late onSeekComplete does not post another tick.
            mPendingSeekPosition = PENDING_SEEK_NON;
            stopTrackingTouch();
            return true;
        }
        return false;
    }

    private void seek() {
        if (mIsSeekCompleted) {
            LogTv.d(this, "seek", mPendingSeekPosition, mSeekTrackingPosition);
            // On refusal the target stays pending and the flags stay unchanged.
            if (doSeekTo(mPendingSeekPosition)) {
                mIsSeekCompleted = false;
                mIsNeedFinalSeek = false;
                mPendingSeekPosition = PENDING_SEEK_NON;
            }
        }
    }

    @NonNull
    private String getRelativeSeekMessage(int offset) {
        // Example: offset -20000 gives "-00:20". Live content always gets "-", even for forward
        // offsets.
        int seconds = Math.abs(offset) / 1000;
        return ((!mPlayerController.getContent().isLive() && offset > 0) ? "+" : "-") + DateUtils.formatElapsedTime(seconds);
    }

    @Override
    protected int calculateDuration() {
        return mPlayerController.getActivePlayer().getDuration();
    }

    @Override
    protected int calculateCurrentPosition() {
        return mPlayerController.getActivePlayer().getCurrentPosition();
    }

    @Override
    protected boolean needScheduleUpdate() {
        // Periodic updates run only while playing or paused and visible, on top of the base
        // condition.
        return super.needScheduleUpdate() && isPlayerStateForUpdate() && getIsVisible();
    }

    @Override
    protected int calculateBufferingTime() {
        return mPlayerController.getActivePlayer().getBufferingTime();
    }

    protected boolean isPlayerStateForUpdate() {
        return mPlayerController.getState().isPlaying() || mPlayerController.getState().isPaused();
    }

    /**
     * Maps raw seek-bar progress to a position in ms; here the two are equal.
     */
    protected int getSeekProgress(int progress) {
        return progress;
    }

    @Override
    protected void setCurrentPosition(int currentPosition) {
        super.setCurrentPosition(currentPosition);
        // Zero is ignored, so mLastPlayedPosition keeps the last nonzero position.
        if (currentPosition > 0) {
            mLastPlayedPosition = currentPosition;
        }
    }

    public void setLastPlayedPosition(int position) {
        mLastPlayedPosition = position;
    }

    public int getLastPlayedPosition() {
        return mLastPlayedPosition;
    }

    /**
     * Each run() makes one step; mSeekTime accumulates from the position read in setInterval.
     */
    final class RewindingHandler implements Runnable {
        private int mSeekInterval;
        private long mStartTime;
        private int mSeekStartTime;
        private int mSeekTime;
        private boolean mAccelerate;

        public void setInterval(int interval, boolean isAccelerate) {
            mSeekInterval = interval;
            mAccelerate = isAccelerate;
            mStartTime = System.currentTimeMillis();
            mSeekTime = mSeekStartTime = calculateCurrentPosition();
        }

        @Override
        public void run() {
            long time = System.currentTimeMillis() - mStartTime;
            // After 4000 ms each tick grows the step: 10000, 15000, 20000, 25000, then capped at
            // 30000; backward steps mirror this.
            if (mAccelerate && time > 4000) {
                if (mSeekInterval > 0) {
                    mSeekInterval += INTERVAL_ACCELERATE;
                    if (mSeekInterval > MAX_SEEK_INTERVAL) {
                        mSeekInterval = MAX_SEEK_INTERVAL;
                    }
                } else {
                    mSeekInterval -= INTERVAL_ACCELERATE;
                    if (mSeekInterval < -MAX_SEEK_INTERVAL) {
                        mSeekInterval = -MAX_SEEK_INTERVAL;
                    }
                }
            }
            mSeekTime += mSeekInterval;
            int offset = mSeekTime - mSeekStartTime;
            // A step before zero or at or past the duration sets no message, seek or marker, but
            // mSeekTime has still moved.
            if (mSeekTime >= 0 && mSeekTime < calculateDuration()) {
                setMessage(getRelativeSeekMessage(offset));
                mPendingSeekPosition = mSeekTime;
                seek();
                // Set after seek() so that the next completed seek posts the next tick through
                // onSeekComplete.
                mPendingSeekPosition = PENDING_SEEK_INTERVAL;
            }
        }
    }
}
