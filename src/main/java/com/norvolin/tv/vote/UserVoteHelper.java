package com.norvolin.tv.vote;

import android.content.Intent;

import com.talnemex.tools.preferences.IntPreference;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;

/**
 * Facade to use library. Use {@code UserVoteHelper.getInstance()} on every call.
 * <br/>Provide abilities different actions in UI to facade:
 * <br/> - ability to watch some movies;
 * <br/> - ability to vote;
 */
public class UserVoteHelper implements VoteNotificationPresenter {

    private static UserVoteHelper sInstance;
    private static final String PREF_LAST_USED_REVISION_TO_VOTE = "pref_last_used_revision_to_vote";
    /**
     * Stored revision persists across launches; its default is whatever IntPreference gives
     * without an explicit one.
     */
    private static final IntPreference LATEST_REVISION = new IntPreference(PREF_LAST_USED_REVISION_TO_VOTE);

    public static final String ACTION_SHOW_VOTE_FOR_US = "UserVoteHelper.action_show_vote_for_us";
    private UserVoteReadinessAnalyzer mUserVoteReadinessAnalyzer;

    /**
     * Lazy creation without synchronization; it assumes calls come from a single thread.
     */
    public static UserVoteHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UserVoteHelper();
        }
        return sInstance;
    }

    private UserVoteHelper() {
    }

    /**
     * Init of library: should be called 1 time
     * @param userVoteReadinessAnalyzer instance of UserVoteReadinessAnalyzer
     */
    public void init(UserVoteReadinessAnalyzer userVoteReadinessAnalyzer) {
        // A later call replaces the analyzer; until the first call every facade method is silently
        // ignored.
        mUserVoteReadinessAnalyzer = userVoteReadinessAnalyzer;
        mUserVoteReadinessAnalyzer.setVoteNotificationPresenter(this);
    }

    /**
     * Primary call to watch complete
     * @param watchInfo information about how looks watching process
     */
    public void onWatchComplete(WatchInfo watchInfo) {
        if (mUserVoteReadinessAnalyzer != null) {
            LogTv.d(this, "onWatchComplete:", watchInfo);
            mUserVoteReadinessAnalyzer.onWatchComplete(watchInfo);
        }
    }

    /**
     * Primary call to app launch
     */
    public void onAppLaunched() {
        if (mUserVoteReadinessAnalyzer != null) {
            LogTv.d(this, "onAppLaunched");
            mUserVoteReadinessAnalyzer.onAppLaunched();
        }
    }

    /**
     * Call when you show a notification about voting
     */
    public void onVoteNotificationShown() {
        if (mUserVoteReadinessAnalyzer != null) {
            mUserVoteReadinessAnalyzer.onVoteNotificationShown();
        }
    }

    @Override
    public void showVoteNotification() {
        if (mUserVoteReadinessAnalyzer != null) {
            // Sent only after init; the receiver must call onVoteNotificationShown, or the
            // notification may be requested again after later watches.
            TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION_SHOW_VOTE_FOR_US));
        }
    }

    /**
     * Apply settings when a configuration for vote changed; may call
     * {@link com.norvolin.tv.vote.UserVoteReadinessAnalyzer#onVersionCodeChanged()}.
     * @param voteLogicRevision if param more than one that was, used for indicate whether to reset
     *                          counters
     * @param requiredLaunchCount mean minimum count of app launch needed to notification about
     *                            voting showed
     * @param requiredWatchCount mean minimum count of movie watching needed to notification about
     *                           voting showed
     * @param watchSecondsToCount minimum movie watch time needed to increment movie watch counter
     * @param watchSecondsToNotify minimum movie watch time needed to show notification about vote
     * @param isWifiRequired means that user must use Wi-Fi connection
     */
    public void applyVoteSettings(
            int voteLogicRevision,
            int requiredLaunchCount,
            int requiredWatchCount,
            int watchSecondsToCount,
            int watchSecondsToNotify,
            boolean isWifiRequired) {
        if (mUserVoteReadinessAnalyzer != null) {
            mUserVoteReadinessAnalyzer.setRequiredLaunchCount(requiredLaunchCount);
            mUserVoteReadinessAnalyzer.setRequiredWatchCount(requiredWatchCount);
            mUserVoteReadinessAnalyzer.setWatchSecondsToCount(watchSecondsToCount);
            mUserVoteReadinessAnalyzer.setWatchSecondsToNotify(watchSecondsToNotify);
            mUserVoteReadinessAnalyzer.setWifiRequired(isWifiRequired);

            // Only a strictly higher revision resets counters, so resending the same settings
            // keeps progress; thresholds are applied every time.
            if (LATEST_REVISION.getValue() < voteLogicRevision) {
                LATEST_REVISION.setValue(voteLogicRevision);
                // Runs after the new thresholds are stored, so they survive the reset, which
                // clears only counters and the shown flag.
                mUserVoteReadinessAnalyzer.onVersionCodeChanged();
            }
        }
    }
}
