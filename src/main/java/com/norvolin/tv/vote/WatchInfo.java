package com.norvolin.tv.vote;

/**
 * Information about what was watched by user
 */
public interface WatchInfo {

    /**
     * Check if this watch enough to count it
     *
     * @param minWatchSecondsToCount Minimal time in seconds that should watch to count it
     * @return <code>true</code> when watched enough to count it, <code>false</code> otherwise
     */
    boolean isGoodEnoughToCountWatch(int minWatchSecondsToCount);

    /**
     * Check if watch is perfect to show indication
     *
     * @param isWifiRequired whether a stable Wi-Fi connection is required
     * @param minWatchSecondsToNotify minimal watch time in seconds to show indication
     * @return <code>false</code> when some of fields is bad
     */
    boolean isPerfectWatch(boolean isWifiRequired, int minWatchSecondsToNotify);
}
