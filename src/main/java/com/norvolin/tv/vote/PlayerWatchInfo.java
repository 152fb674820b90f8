package com.norvolin.tv.vote;

/**
 * Information about what user see this time.
 * <br/>Here we calculate watch time and QOS depending on buffering time and stop event.
 */
public final class PlayerWatchInfo implements WatchInfo {
    private static final int MAX_BUFFERING_SECONDS_TO_NOTIFY = 5;

    private long mWatchSeconds;
    private long mBufferingSeconds;
    private int mPlayerType;
    private boolean mStoppedByUser;
    private boolean mStableWifiConnectionUsed;

    /**
     * Set how long user see content
     *
     * @param watchSeconds watch time in seconds excepting buffering
     */
    public void setWatchSeconds(long watchSeconds) {
        mWatchSeconds = watchSeconds;
    }

    /**
     * Set how long user see buffering screen
     *
     * @param bufferingSeconds time of content buffering in seconds for exclude this time of {@link #setWatchSeconds(long)}
     */
    public void setBufferingSeconds(long bufferingSeconds) {
        mBufferingSeconds = bufferingSeconds;
    }

    /**
     * Set what kind of player used
     *
     * @param playerType player type
     */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * Set QOS how stable connection was used
     *
     * @param stableWifiConnectionUsed if <code>true</code> that means all time user used wifi connection
     */
    public void setStableWifiConnectionUsed(boolean stableWifiConnectionUsed) {
        mStableWifiConnectionUsed = stableWifiConnectionUsed;
    }

    /**
     * Set QOS how stable the video was.
     *
     * @param stoppedByUser if <code>true</code> that means user stop a video
     */
    public void setStoppedByUser(boolean stoppedByUser) {
        mStoppedByUser = stoppedByUser;
    }

    @Override
    public boolean isGoodEnoughToCountWatch(int minWatchSecondsToCount) {
        // Only watches stopped by the user on player type 2 or 3 count; the watch-time threshold
        // is inclusive.
        return isGoodPlayerUsed() && mStoppedByUser
                && mWatchSeconds >= minWatchSecondsToCount;
    }

    @Override
    public boolean isPerfectWatch(boolean isWifiRequired, int minWatchSecondsToNotify) {
        // Stricter than counting: also needs the notify-time threshold, at most 5 seconds of
        // buffering and, when required, Wi-Fi for the whole watch.
        return isGoodPlayerUsed() && mStoppedByUser
                && isLongWatch(minWatchSecondsToNotify) && isGoodBuffering()
                && isGoodConnection(isWifiRequired);
    }

    private boolean isLongWatch(int minWatchSecondsToNotify) {
        return mWatchSeconds >= minWatchSecondsToNotify;
    }

    private boolean isGoodBuffering() {
        // Inclusive limit: exactly 5 seconds of buffering still passes.
        return mBufferingSeconds <= MAX_BUFFERING_SECONDS_TO_NOTIFY;
    }

    private boolean isGoodConnection(boolean isWifiRequired) {
        // When Wi-Fi is not required the connection check always passes.
        return !isWifiRequired || mStableWifiConnectionUsed;
    }

    // Only player types 2 and 3 are considered good
    public boolean isGoodPlayerUsed() {
        return mPlayerType == 2
                || mPlayerType == 3;
    }

    @Override
    public String toString() {
        return "PlayerWatchInfo{" +
                "mWatchSeconds=" + mWatchSeconds +
                ", mBufferingSeconds=" + mBufferingSeconds +
                ", mPlayerType=" + mPlayerType +
                ", mStoppedByUser=" + mStoppedByUser +
                ", mStableWifiConnectionUsed=" + mStableWifiConnectionUsed +
                '}';
    }
}
