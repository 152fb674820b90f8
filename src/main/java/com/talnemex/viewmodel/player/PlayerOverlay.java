/*
 * Drives a transient overlay that shows either a text message or a volume/brightness progress bar,
 * through observable fields for data binding. Each setter switches which of the two is visible,
 * records how long it should stay up, and calls postHideMessage. That method reschedules a single
 * hide runnable on a Handler, so the newest call restarts the countdown. While
 * setMessageHiddable(false) is in effect, whatever is shown stays until hideMessage is called or
 * hiding is re-enabled. The Handler is created with the object, so it runs on the constructing
 * thread's Looper.
 */
package com.talnemex.viewmodel.player;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.text.TextUtils;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.R;
import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.BaseViewModel;

public class PlayerOverlay extends BaseViewModel {
    public static final int PROGRESS_VOLUME = 0;
    public static final int PROGRESS_BRIGHTNESS = 1;
    public static final long SHORT_DELAY = 1000;
    public static final long LONG_DELAY = 2000;
    /**
     * Delay used by the next postHideMessage; the last setter wins, so a message shown right after
     * a progress bar uses the message's delay.
     */
    private long mDuration;

    private Runnable mHideMessage = new Runnable() {
        @Override
        public void run() {
            hideMessage();
        }
    };
    private Handler mHandler = new Handler();

    private final ObservableBoolean mMessageVisibility = new ObservableBoolean();
    private final ObservableField<String> mMessage = new ObservableField<>();
    private final ObservableInt mProgressType = new ObservableInt(PROGRESS_VOLUME);
    private final ObservableBoolean mProgressVisibility = new ObservableBoolean();
    private final ObservableFloat mProgress = new ObservableFloat();
    /**
     * When false, postHideMessage only cancels the pending hide and schedules none, so the overlay
     * stays on screen.
     */
    private boolean mIsMessageHiddable = true;

    public ObservableBoolean getMessageVisibility() {
        return mMessageVisibility;
    }

    public ObservableField<String> getMessage() {
        return mMessage;
    }

    public ObservableFloat getProgress() {
        return mProgress;
    }

    public ObservableInt getProgressType() {
        return mProgressType;
    }

    public ObservableBoolean getProgressVisibility() {
        return mProgressVisibility;
    }

    /**
     * Hides both the message and the progress bar, and cancels any pending hide so it does not run
     * a second time later.
     */
    public void hideMessage() {
        mHandler.removeCallbacks(mHideMessage);
        mMessageVisibility.set(false);
        mProgressVisibility.set(false);
    }

    /**
     * Removing first keeps at most one pending hide: a message at t=0 (1000 ms) followed by
     * progress at t=500 (2000 ms) hides at t=2500, not at t=1000.
     */
    public void postHideMessage() {
        mHandler.removeCallbacks(mHideMessage);
        if (mIsMessageHiddable) {
            mHandler.postDelayed(mHideMessage, mDuration);
        }
    }

    public void setMessage(String message) {
        setMessage(message, SHORT_DELAY);
    }

    public void setMessage(String message, long duration) {
        mDuration = duration;
        // Null becomes an empty string, so the comparison below works and this path never stores
        // null.
        if (message == null) {
            message = "";
        }
        LogTv.d(this, "set message - ", message);
        mProgressVisibility.set(false);
        mMessageVisibility.set(true);

        // The text is set only when it differs, which avoids a redundant change notification;
        // visibility and the hide timer are still refreshed.
        if (!TextUtils.equals(mMessage.get(), message)) {
            LogTv.d(this, "SET1");
            mMessage.set(message);
        }
        postHideMessage();
    }

    public void setProgressVolume(float progress) {
        setProgress(PROGRESS_VOLUME, progress);
    }

    public void setProgressBrightness(float progress) {
        setProgress(PROGRESS_BRIGHTNESS, progress);
    }

    /**
     * The progress is a fraction; values above 1 (gain past 100%) drop by 1, so the bar shows only
     * the excess, e.g. 1.3 draws 0.3.
     */
    private void setProgress(int progressType, float progress) {
        mDuration = LONG_DELAY;
        mProgressType.set(progressType);
        // if over 100%
        mProgress.set(progress > 1 ? progress - 1 : progress);
        mProgressVisibility.set(true);
        mMessageVisibility.set(false);

        // A percentage label appears only for volume when the gain resource flag is on; otherwise
        // the text is cleared so an earlier message does not show beside the bar.
        if (progressType == PROGRESS_VOLUME &&
                TvApplication.getInstance().getResources().getBoolean(R.bool.volume_gain_enabled)) {
            // The cast truncates: 1.3 gives "130%", 0.456 gives "45%".
            mMessage.set(((int) (progress * 100)) + "%");
        } else {
            mMessage.set("");
        }
        postHideMessage();
    }

    /**
     * Calling postHideMessage here cancels the pending hide when hiding is turned off, and
     * schedules one with the last delay when it is turned back on.
     */
    public void setMessageHiddable(boolean isHiddable) {
        mIsMessageHiddable = isHiddable;
        postHideMessage();
    }
}
