/*
 * Sets up the vote library when this broadcast arrives, but only if the resource flag enables it.
 * It builds an analyzer backed by stored preferences and passes resource values as defaults for
 * the thresholds. When the stored version code differs from the current one, it resets the
 * counters. It then gives the analyzer to the UserVoteHelper singleton, adds the launch listener
 * and registers a developer console command.
 */
package com.norvolin.tv.vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.talnemex.tools.dev.console.Command;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tools.preferences.BooleanPreference;
import com.talnemex.tools.preferences.IntPreference;
import com.talnemex.utils.Util;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

/**
 * <br/> Initialization of rating service library.
 * <br/> Should be used in host application in <receiver android:name="com.norvolin.tv.vote.LibraryInit" />.
 */
public class LibraryInit extends BroadcastReceiver {
    /**
     * This key holds the version code seen last and is compared on every receive to notice a new
     * version; the other keys name the stored counters, the shown flag and the thresholds.
     */
    private static final String PREF_LAST_VERSION = "pref_last_version";
    private static final String PREF_WATCH_COUNT = "pref_watch_count";
    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static final String PREF_VOTE_SHOWN = "pref_vote_shown";
    private static final String PREF_REQUIRED_WATCH_COUNT = "pref_required_watch_count";
    private static final String PREF_REQUIRED_LAUNCH_COUNT = "pref_required_launch_count";
    private static final String PREF_WATCH_SECONDS_TO_COUNT = "pref_watch_seconds_to_count";
    private static final String PREF_WATCH_SECONDS_TO_NOTIFY = "pref_watch_seconds_to_notify";
    private static final String PREF_IS_WIFI_REQUIRED_TO_NOTIFY = "pref_is_wifi_required_to_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Resources resources = context.getResources();
        if (resources.getBoolean(R.bool.is_enabled_vote_notification)) {
            final UserVoteReadinessAnalyzer userVoteReadinessAnalyzer = new UserVoteReadinessAnalyzer();
            userVoteReadinessAnalyzer.setLaunchCounter(new IntPreference(PREF_LAUNCH_COUNT));
            userVoteReadinessAnalyzer.setWatchCounter(new IntPreference(PREF_WATCH_COUNT));
            userVoteReadinessAnalyzer.setVoteShownPreference(new BooleanPreference(PREF_VOTE_SHOWN));
            // The resource integers are passed as the default values of the threshold preferences.
            userVoteReadinessAnalyzer.setRequiredLaunchCount(new IntPreference(PREF_REQUIRED_LAUNCH_COUNT, resources.getInteger(R.integer.required_launch_count)));
            userVoteReadinessAnalyzer.setRequiredWatchCount(new IntPreference(PREF_REQUIRED_WATCH_COUNT, resources.getInteger(R.integer.required_watch_count)));
            userVoteReadinessAnalyzer.setWatchSecondsToCount(new IntPreference(PREF_WATCH_SECONDS_TO_COUNT, resources.getInteger(R.integer.min_watch_seconds_to_count)));
            userVoteReadinessAnalyzer.setWatchSecondsToNotify(new IntPreference(PREF_WATCH_SECONDS_TO_NOTIFY, resources.getInteger(R.integer.min_watch_seconds_to_notify)));
            // Wi-Fi is required by default, because the default passed here is true.
            userVoteReadinessAnalyzer.setWifiRequired(new BooleanPreference(PREF_IS_WIFI_REQUIRED_TO_NOTIFY, true));
            IntPreference lastVersionCodePref = new IntPreference(PREF_LAST_VERSION);
            final int currentVersion = Util.getVersionCode(context);
            // Any mismatch, whether upgrade or downgrade, resets the launch and watch counters and
            // the shown flag; storing the current code afterwards makes the reset happen once per
            // version.
            if (lastVersionCodePref.getValue() != currentVersion) {
                userVoteReadinessAnalyzer.onVersionCodeChanged();
                lastVersionCodePref.setValue(currentVersion);
            }

            // The analyzer must be set before the listener is added, because the AppLaunchListener
            // constructor may report a launch at once, and UserVoteHelper ignores calls while it
            // has no analyzer.
            UserVoteHelper.getInstance().init(userVoteReadinessAnalyzer);
            ForegroundBackgroundSwitchHandler.getInstance().addCallback(new AppLaunchListener());
            // The vote command resets the counters and sets the launch, watch and notify-time
            // thresholds to zero, so a later watch that passes the remaining player, buffering and
            // Wi-Fi checks can show the notification; the seconds-to-count threshold and the Wi-Fi
            // rule keep their values.
            DevConsole.getInstance().registerCommand("vote", new Command() {
                @Override
                public void run(String args) {
                    userVoteReadinessAnalyzer.onVersionCodeChanged();
                    userVoteReadinessAnalyzer.setRequiredWatchCount(0);
                    userVoteReadinessAnalyzer.setRequiredLaunchCount(0);
                    userVoteReadinessAnalyzer.setWatchSecondsToNotify(0);
                }
            });
        }
    }
}
