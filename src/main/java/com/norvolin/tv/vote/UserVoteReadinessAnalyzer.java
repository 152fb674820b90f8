/*
 * Decides when to ask the user for a vote, using stored counters and thresholds. Launch and watch
 * events increment stored counters. After a watch, the notification is requested from the
 * presenter only when the vote is not marked shown, both counters reach their required values and
 * the watch passes the perfect-watch test. All state lives in injected preferences, which must be
 * set before events arrive; onVersionCodeChanged resets the counters and the shown flag but keeps
 * the thresholds.
 */
package com.norvolin.tv.vote;

import com.talnemex.tools.preferences.IPreference;
import com.talnemex.utils.LogTv;

/**
 * Call {@link #onWatchComplete(WatchInfo)} and {@link #onAppLaunched()} . Also when new app version
 * installed {@link #onVersionCodeChanged()} must called for reset all counters.
 */
@SuppressWarnings("WeakerAccess")
public class UserVoteReadinessAnalyzer {

    private IPreference<Integer> mWatchCounter;
    private IPreference<Integer> mLaunchCounter;
    private IPreference<Boolean> mPrefVoteShown;
    private IPreference<Integer> mRequiredLaunchCount;
    private IPreference<Integer> mRequiredWatchCount;
    private IPreference<Integer> mWatchSecondsToCount;
    private IPreference<Integer> mWatchSecondsToNotify;
    private IPreference<Boolean> mWifiRequired;
    private VoteNotificationPresenter mVoteNotificationPresenter;

    public void setLaunchCounter(IPreference<Integer> launchCounter) {
        mLaunchCounter = launchCounter;
    }

    public void setVoteShownPreference(IPreference<Boolean> prefVoteShown) {
        mPrefVoteShown = prefVoteShown;
    }

    public void setRequiredLaunchCount(IPreference<Integer> requiredLaunchCount) {
        mRequiredLaunchCount = requiredLaunchCount;
    }

    public void setRequiredWatchCount(IPreference<Integer> requiredWatchCount) {
        mRequiredWatchCount = requiredWatchCount;
    }

    public void setWatchSecondsToCount(IPreference<Integer> watchSecondsToCount) {
        mWatchSecondsToCount = watchSecondsToCount;
    }

    public void setWatchSecondsToNotify(IPreference<Integer> watchSecondsToNotify) {
        mWatchSecondsToNotify = watchSecondsToNotify;
    }

    public void setVoteNotificationPresenter(VoteNotificationPresenter voteNotificationPresenter) {
        mVoteNotificationPresenter = voteNotificationPresenter;
    }

    public void setWifiRequired(IPreference<Boolean> wifiRequired) {
        mWifiRequired = wifiRequired;
    }

    public void setWatchCounter(IPreference<Integer> watchCounter) {
        mWatchCounter = watchCounter;
    }

    /**
     * Writes through the injected preference, so the matching preference setter must have been
     * called first or this throws NullPointerException; the same holds for the int overloads
     * below.
     */
    public void setWatchSecondsToCount(int watchSecondsToCount) {
        mWatchSecondsToCount.setValue(watchSecondsToCount);
    }

    public void setWatchSecondsToNotify(int watchSecondsToNotify) {
        mWatchSecondsToNotify.setValue(watchSecondsToNotify);
    }

    public void setRequiredLaunchCount(int requiredLaunchCount) {
        mRequiredLaunchCount.setValue(requiredLaunchCount);
    }

    public void setRequiredWatchCount(int requiredWatchCount) {
        mRequiredWatchCount.setValue(requiredWatchCount);
    }

    public void setWifiRequired(boolean wifiRequired) {
        mWifiRequired.setValue(wifiRequired);
    }

    /**
     * Thresholds and the Wi-Fi flag are kept; only the progress counters and the shown flag go
     * back to their defaults, and unset preferences are skipped.
     */
    public void onVersionCodeChanged() {
        resetPreference(mLaunchCounter);
        resetPreference(mWatchCounter);
        resetPreference(mPrefVoteShown);
    }

    private <T> void resetPreference(IPreference<T> pref) {
        if (pref != null) {
            pref.resetDefault();
        }
    }

    public void onWatchComplete(WatchInfo watchInfo) {
        // The watch is counted before the readiness check, so the watch that reaches the required
        // count can trigger the notification itself: with a required count of 3 and a counter at
        // 2, a counting watch raises it to 3 and readiness passes in the same call.
        if (watchInfo.isGoodEnoughToCountWatch(mWatchSecondsToCount.getValue())) {
            incrementPreference(mWatchCounter);
        }

        // The notification is requested on every qualifying watch until onVoteNotificationShown
        // sets the shown flag; nothing in this class sets that flag when it asks the presenter.
        if (isUserReadyToVote()
                && watchInfo
                .isPerfectWatch(mWifiRequired.getValue(), mWatchSecondsToNotify.getValue())) {
            showVoteNotification();
        }

        if (mWatchCounter != null) {
            LogTv.d(this, "onWatchComplete. count:", mWatchCounter.getValue());
        }
    }

    public void onAppLaunched() {
        incrementPreference(mLaunchCounter);
        if (mLaunchCounter != null) {
            LogTv.d(this, "onAppLaunched. count:", mLaunchCounter.getValue());
        }
    }

    /**
     * Unlike the readiness check, this does not allow a null preference, so the counters must be
     * set before launch or watch events arrive.
     */
    private void incrementPreference(IPreference<Integer> pref) {
        pref.setValue(pref.getValue() + 1);
    }

    public void onVoteNotificationShown() {
        mPrefVoteShown.setValue(true);
    }

    public void showVoteNotification() {
        if (mVoteNotificationPresenter != null) {
            mVoteNotificationPresenter.showVoteNotification();
        }
    }

    /**
     * Returns false instead of throwing when any preference it needs is unset.
     */
    public boolean isUserReadyToVote() {
        return mLaunchCounter != null
                && mWatchCounter != null
                && mPrefVoteShown != null
                && mRequiredLaunchCount != null
                && mRequiredWatchCount != null
                && !mPrefVoteShown.getValue()
                && mLaunchCounter.getValue() >= mRequiredLaunchCount.getValue()
                && mWatchCounter.getValue() >= mRequiredWatchCount.getValue();
    }
}
