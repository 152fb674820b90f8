package com.norvolin.tv.vote;

import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.states.AbstractMediaPlayerEventsListener;
import com.talnemex.utils.ConnectionManager;

import java.util.concurrent.TimeUnit;

/**
 * Player listener that used to collect information about user watching
 */
public class PlayerWatchListener extends AbstractMediaPlayerEventsListener
        implements ConnectionManager.ConnectionStatusChangedCallback {
    private long mPlayingTimeMs = 0;
    private int mBufferingTimeSec;
    private long mLastStartTime;
    private boolean mStableWifiConnectionUsed;
    private boolean mStoppedByUser;

    @Override
    public void onPrepared() {
        // Wi-Fi is sampled once at prepare; later status changes can only clear the flag.
        mStableWifiConnectionUsed = ConnectionManager.getInstance().isWifi();
    }

    @Override
    public void onStart() {
        mLastStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        updatePlayingTime();
    }

    @Override
    public void onRelease() {
        updatePlayingTime();

        PlayerWatchInfo actualInfo = new PlayerWatchInfo();
        // Buffering is subtracted from total playing time, e.g. 125000 ms with 5 s buffering gives
        // 120 watch seconds; the result can be negative if buffering exceeds playing time.
        actualInfo.setWatchSeconds(TimeUnit.MILLISECONDS.toSeconds(mPlayingTimeMs) - mBufferingTimeSec);
        actualInfo.setBufferingSeconds(mBufferingTimeSec);
        actualInfo.setPlayerType(PlayerUtils.getPlayerType());
        actualInfo.setStableWifiConnectionUsed(mStableWifiConnectionUsed);
        actualInfo.setStoppedByUser(mStoppedByUser);

        UserVoteHelper.getInstance().onWatchComplete(actualInfo);
    }

    @Override
    public void onConnectionStatusChanged(int status) {
        // Status 1 keeps the connection counted as stable Wi-Fi
        mStableWifiConnectionUsed &= status == 1;
    }

    private void updatePlayingTime() {
        // Zero marks no running interval, so pause followed by release adds the interval only
        // once.
        if (mLastStartTime != 0) {
            // Count time since the last start only once; ignore repeated calls
            mPlayingTimeMs += System.currentTimeMillis() - mLastStartTime;
            mLastStartTime = 0;
        }
    }

    /**
     * Update the controller's information about QOS of content playing.
     *
     * @param playerQOS information about content usage
     */
    public void handleQos(final PlayerQOS playerQOS) {
        // Replaces rather than adds, so the last reported QOS value is the one used.
        mBufferingTimeSec = playerQOS.mBufferingTimeSec;
    }

    public PlayerWatchListener() {}

    public void handleStoppedByUser() {
        mStoppedByUser = true;
    }
}
