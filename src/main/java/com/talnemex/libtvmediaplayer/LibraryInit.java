/*
 * Prepares the media-player library when a broadcast arrives. It selects the native player class
 * for the shared application and falls back to TalneMexMediaPlayer when that setup throws. It then
 * refreshes the native DNS list and makes sure the private files folder exists. Static helpers
 * send player-related errors to Bugsnag through one lazily created client and empty that folder.
 */
package com.talnemex.libtvmediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.velsarix.MediaPlayerNative;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BugsnagBase;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.LogTv;

import java.io.File;

public class LibraryInit extends BroadcastReceiver {
    private static final String BUGSNAG_PLAYER_PROJECT_KEY = "YOUR_BUGSNAG_API_KEY";
    private static final String TAG = "TvMediaPlayer";
    private static final String FILES = "files";
    /**
     * Shared by bugsnagNotify and initBugsnag; stays null until onReceive enables reporting or a
     * notify call asks for a temporary client.
     */
    private static BugsnagBase mBugsnag;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogTv.d(TAG, ">>onReceive");
        if (Build.VERSION.SDK_INT >= 14) {
            ApplicationBase application = ApplicationBase.getInstance();

            try {
                application.setMediaPlayerClass(TalneMexMediaPlayerNative.class);

                if (application.getResources().getBoolean(R.bool.bugsnag_enabled)) {
                    initBugsnag();
                }
            } catch (Throwable err) {
                LogTv.e(this, err);

                application.setMediaPlayerClass(TalneMexMediaPlayer.class);
            }

            MediaPlayerNative.updateDNSServers(application);
        }

        // Runs on every API level, outside the version check.
        createPlayerFolder();

        LogTv.d(TAG, "<<onReceive");
    }

    public static void bugsnagNotify(Throwable err, String metaData, BugsnagBase.Severity level, boolean needInit) {
        if (err == null)
            return;

        // With needInit, a client is created only if none exists and is dropped again at the end;
        // an existing client is kept by clearing needInit.
        if (needInit) {
            if (mBugsnag == null) {
                initBugsnag();
            } else {
                needInit = false;
            }
        }

        String message = err.toString();
        // Only errors whose toString contains the lowercase text mediaplayer are sent; all others
        // are dropped.
        if (mBugsnag != null && !TextUtils.isEmpty(message) && message.contains("mediaplayer")) {
            mBugsnag.notify(err, metaData, level);
        }

        if (needInit)
            mBugsnag = null;
    }

    public static void bugsnagNotify(Throwable err, String metaData, BugsnagBase.Severity level) {
        bugsnagNotify(err, metaData, level, false);
    }

    /**
     * Deletes only plain files directly in the folder; subfolders and their contents stay.
     */
    public static void clearFilesDir() {
        ApplicationBase context = ApplicationBase.getInstance();
        File path = context.getDir(FILES, 0);
        if (path.exists()) {
            File files[] = path.listFiles();

            for (File file : files) {
                if (file.isFile())
                    file.delete();
            }
        }
    }

    private void createPlayerFolder() {
        ApplicationBase application = ApplicationBase.getInstance();
        File path = application.getDir(FILES, 0);
        if (!path.exists()) {
            path.mkdirs();
        }

        LogTv.d(this, "Player internal folder is " + path.getAbsolutePath());
    }

    private static void initBugsnag() {
        mBugsnag = new BugsnagBase(
                ApplicationBase.getInstance(),
                BUGSNAG_PLAYER_PROJECT_KEY,
                false);
    }
}
