/*
 * Bound service that wraps one lazily created MediaPlayerNative to queue, inspect and remove
 * stored content and to show download progress as a foreground notification. Clients bind, get the
 * service through LocalBinder and register a DownloadListener. Most player-facing methods first go
 * through createPlayer, which builds the player if needed and attaches this service as its info,
 * prepared and error listener. Player callbacks reach the single DownloadListener: info code -1200
 * as progress, then preparation and errors. Failures inside setDataSourceAndPrepareAcync and
 * startDownload take the same onError path with zeros. showNotification builds the notification
 * and updateNotification refreshes it, keeping a start point for its remaining-time estimate until
 * resetDownload clears it.
 */
package com.talnemex.libtvmediaplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.velsarix.MediaPlayerNative;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.notifications.NotificationsHelper;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.StorageTrackInfo;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PlayerTestMode;

import java.io.IOException;

public class TalneMexMediaStorageService extends Service implements
        MediaPlayerNative.OnErrorListener, MediaPlayerNative.OnInfoListener, MediaPlayerNative.OnPreparedListener {

    /**
     * Storage destination codes; startDownload passes the chosen one unchanged to the player's
     * setStorage.
     */
    public static final int STORAGE_UKNOWN = 0;
    public static final int STORAGE_INTERNAL = 1;
    public static final int STORAGE_SD = 2;
    public static final int STORAGE_EXTERNAL = 3;

    /**
     * Negative values mark error states; 0 to 4 are the normal stages.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ADDED = 1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_ERROR_MEDIA_UNMOUNTED = -3;
    public static final int STATE_ERROR_NOT_ENOUGH_SPACE = -5;
    public static final int STATE_ERROR_CONTENT_UNAVAILABLE = -7;

    /**
     * Every startForeground call uses this one id, so updates replace the same notification and
     * stopForeground(true) removes it.
     */
    private static final int NOTIFICATION_ID = 999;

    // Binder given to clients
    protected final IBinder mBinder = new LocalBinder();

    // Allows rebinding to the service
    boolean mAllowRebind = false;

    // download progress listener
    private DownloadListener mDownloadListener = null;

    // The MediaPlayer
    private MediaPlayerNative mPlayer = null;

    private String mTitle;

    private String mSubTitle;

    private NotificationCompat.Builder mNotification;

    PendingIntent mNotificationIntent;

    /**
     * Progress value and wall-clock time of the first updateNotification call since the last
     * resetDownload, used as the baseline for the speed estimate; -1 means no baseline yet.
     */
    private int mStartProgress = -1;
    private long mStartTime = 0;

    /**
     * Allows caller create new MediaPlayer instance via called
     * TalneMexMediaPlayerNative.create() method with default options
     *
     */
    public MediaPlayerNative getPlayer() {
        // Creates the player on first use; later calls return the same instance until release sets
        // the field back to null.
        if (null == mPlayer) {
            createPlayer();
        }
        return mPlayer;
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Returned by onBind so clients in the same process can get this service object and call its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public TalneMexMediaStorageService getService() {
            return TalneMexMediaStorageService.this;
        }
    }

    /**
     * Allows caller set the DataSource and prepare.
     *
     * @param path specifies the path to the file for playback or playlist.
     * @param contentId specifies contentId of Storage
     */
    public void setDataSourceAndPrepareAcync(String path, String contentId) {
        // createPlayer reuses an existing player, so the new source goes to the same instance; the
        // outcome arrives later through onPrepared or onError.
        createPlayer();
        try {
            mPlayer.setDataSourceStorage(path, contentId);
            mPlayer.prepareAcyncStorage();

        } catch (IOException e) {
            LogTv.e(this, "[TalneMexMediaStorageService] ERROR setDataSourceAndPrepareAsync: "
                    + e.getMessage());
            // Zeros for what and extra mark a local failure, passed to the DownloadListener the
            // same way as a player error.
            onError(mPlayer, 0, 0);
        }
    }

    public void startDownload(int destinationStorage, int priority) {
        try {
            createPlayer();
            if (mPlayer != null) {

                mPlayer.setStorage(destinationStorage);

                // Progress for this download then arrives as onInfo events.
                mPlayer.saveStorage(priority);
            }
        } catch (Exception e) {
            LogTv.e(this, e);
            onError(mPlayer, 0, 0);
        }
    }

    public void resetDownload() {
        // Clearing mStartProgress makes the next updateNotification take a fresh baseline, so
        // speed is not measured against an earlier download.
        reset();
        mStartProgress = -1;
        cancelNotification();
    }

    public void removeDownload(String id) {
        createPlayer();
        mPlayer.removeStorage(id);
    }

    public boolean isExistDownload(String id) {
        createPlayer();
        return mPlayer.isExistDownload(id);
    }

    /**
     * Synchronized like createPlayer, so creating and releasing the player do not interleave; the
     * null field lets the next call build a new player.
     */
    public synchronized void release() {
        reset();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    public StorageTrackInfo[] getStorageTracks() {
        // Passes a null id straight through to the player's getStorageTracks.
        return getStorageTrackById(null);
    }

    public StorageTrackInfo[] getStorageTrackById(String contentId) {
        createPlayer();
        return getStorageTracks(contentId);
    }

    public PlayerTrackInfo[] getTracks() {
        createPlayer();
        PlayerTrackInfo[] result = new PlayerTrackInfo[0];
        // Native tracks are converted by TalneMexMediaPlayerNative.toPlayerTracks; the empty array
        // is returned only when no player exists.
        return mPlayer != null ? TalneMexMediaPlayerNative.toPlayerTracks(
                mPlayer.getTracks(), false) : result;
    }

    /**
     * Copies id, duration and expiry date of each native StorageInfo into a StorageTrackInfo; a
     * missing player, a null result or an empty result all give an empty array, never null.
     */
    private StorageTrackInfo[] getStorageTracks(String id) {
        StorageTrackInfo[] ti = new StorageTrackInfo[0];

        if (null == mPlayer) {
            return ti;
        }

        MediaPlayerNative.StorageInfo[] mlib = mPlayer.getStorageTracks(id);
        if (null != mlib && mlib.length > 0) {

            ti = new StorageTrackInfo[mlib.length];

            for (int i = 0; i < ti.length; ++i) {
                ti[i] = new StorageTrackInfo(mlib[i].mId, mlib[i].mDuration,
                        mlib[i].mExpirationDate);
            }
        }

        return ti;
    }

    /**
     * Interface definition for a callback to be invoked when event occurred.
     */
    public interface DownloadListener {
        public void onProgress(int progress);

        public void onPrepared();

        public void onError(int what, int extra);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The player is released as clients unbind; returning mAllowRebind (false) stops the
        // system calling onRebind.
        release();
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onCreate() {
        if (PlayerTestMode.getInstance().isTestMode()) {
            Toast.makeText(this, "TalneMexMediaStorageService starting", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onInfo(MediaPlayerNative mp, int what, int extra) {

        LogTv.i(this, "[TalneMexMediaStorageService] onInfo: " + what + " extra: " + extra);
        // -1200 carries the download progress in extra
        if (what == -1200) {
            if (mDownloadListener != null) {
                mDownloadListener.onProgress(extra);
            }
        }
        // Returns true for every info event, including ones that are only logged.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayerNative mp) {
        LogTv.d(this, "[TalneMexMediaStorageService] onPrepared");
        if (mDownloadListener != null) {
            mDownloadListener.onPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayerNative mp, int what, int extra) {
        LogTv.d(this, "[TalneMexMediaStorageService] onError:" + what + " extra:" + extra);
        if (mDownloadListener != null) {
            mDownloadListener.onError(what, extra);
        }
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    public void setNotificationTitle(String title, String subTitle) {
        mTitle = title;
        mSubTitle = subTitle;
    }

    public void setNotificationIntent(PendingIntent intent) {
        mNotificationIntent = intent;
    }

    PendingIntent mPauseIntent;

    public void setPauseIntent(PendingIntent intent) {
        mPauseIntent = intent;
    }

    public void showNotification() {
        // Without a title no notification is built, and updateNotification then returns early
        // because mNotification stays null.
        if (TextUtils.isEmpty(mTitle))
            return;

        int resId = android.R.drawable.ic_media_pause;
        CharSequence cs = "";
        createNotification(resId, cs);
    }

    public void updateNotification(int progress, int total) {
        // The baseline is recorded even when no notification exists yet, so timing starts at the
        // first progress report.
        if (mStartProgress < 0) {
            mStartProgress = progress;
            mStartTime = System.currentTimeMillis();
        }
        if (mNotification == null)
            return;
        // Example: baseline 10, now progress 30 of total 110 after 10 s gives dprogress 20,
        // remaining 81920, speed 20*1024/10 = 2048, rtime 81920/2048 = 40 s, appended as a
        // relative time span after the size text.
        int dprogress = progress - mStartProgress;
        CharSequence cs = "";
        if (dprogress > 0) {
            int remaining = (total - progress) * 1024;
            long currenttime = System.currentTimeMillis();
            int time = (int) ((currenttime - mStartTime) / 1000);
            // Less than one elapsed second, or a speed that rounds to zero, leaves the time text
            // empty and avoids division by zero.
            if (time > 0) {
                int speed = dprogress * 1024 / time;
                if (speed > 0) {
                    int rtime = remaining / speed;
                    cs = ","
                            + " "
                            + DateUtils
                                    .getRelativeTimeSpanString(currenttime + rtime * 1000,
                                            currenttime, 0, 131072);
                }
            }
        }
        Resources resources = getResources();
        String mb = resources.getString(R.string.mb);
        // Progress and total are shown as whole numbers followed by the localized megabyte label.
        mNotification.setContentText(String.format("%d %s / %d %s", progress, mb, total, mb) + cs);
        mNotification.setProgress(total, progress, false);
        // Calling startForeground again with the same id updates the shown notification and keeps
        // the service in the foreground.
        startForeground(NOTIFICATION_ID, mNotification.build());
    }

    public void cancelNotification() {
        // Nulling the builder makes later updateNotification calls return early until
        // showNotification runs again.
        stopForeground(true);
        mNotification = null;
    }

    private void createNotification(int iconRes, CharSequence status) {
        mNotification = NotificationsHelper.getInstance().getDefaultBuilder(this);

        mNotification.setContentTitle(mTitle).setContentText(mSubTitle).setTicker(mTitle)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(mNotificationIntent);
        // Indeterminate bar until the first updateNotification sets real values.
        mNotification.setProgress(100, 0, true);

        startForeground(NOTIFICATION_ID, mNotification.build());
    }

    /**
     * Runs on every call, not only at creation; the context passed is the application's, not this
     * service's.
     */
    private synchronized void createPlayer() {
        if (null == mPlayer) {
            mPlayer = TalneMexMediaPlayerNative.create(null);
        }
        Context ctx = ApplicationBase.getInstance().getApplicationContext();
        // Listeners are attached only when setContext returns true.
        if (mPlayer.setContext(ctx)) {
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
        }
    }
}
