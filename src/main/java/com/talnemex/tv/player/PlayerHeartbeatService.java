/*
 * Reports a viewing session to overridable hooks (a start call, periodic heartbeats, and an end
 * call), driven by media player lifecycle callbacks. onPrepared reads the stream arguments, and
 * initArgs sets the heartbeat period, which is never below 1000 ms, and decides whether the
 * service stays idle. onStart queues work on a single-thread executor that records the start time,
 * runs onStartWatchingStream, and then starts a DoHeartBeatService, which calls onHeartBeat on its
 * own scheduled thread. Stop, release, error and completion all cancel the beat and queue
 * onEndWatchingStream on the same executor, so start and end hooks run in the order they were
 * requested. The mIsStarted and mIsStopped flags make a repeated start, or a repeated end, return
 * without effect until the other one has run.
 */
package com.talnemex.tv.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.tv.states.AbstractMediaPlayerEventsListener;
import com.talnemex.utils.LogTv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Player heartbeat service. Calls {@link #onHeartBeat()} with the interval specified in the stream arguments
 */
public class PlayerHeartbeatService extends AbstractMediaPlayerEventsListener {

    /**
     * Lower bound for the heartbeat period, and the default when the arguments are null or lack
     * the interval key.
     */
    private static final long MIN_HEARTBEAT_DELAY_MS = 1000L;
    /**
     * Bundle key read by getHeartbeatInterval; the value may be stored as an int or as a long.
     */
    public static final String KEY_INTERVAL = "interval";
    /**
     * Period in ms set by initArgs; it is read on the executor thread when the heartbeat task is
     * built.
     */
    private long mHeartBeatInterval;
    /**
     * The running periodic task, or null; it is only replaced or cleared while holding this
     * object's monitor.
     */
    private DoHeartBeatService mHeartBeat;

    /**
     * A single worker thread, so start and end hooks never overlap and run in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private volatile boolean mIsStopped;
    protected final PlayerInfoProvider mPlayerInfoProvider;
    private IMediaPlayer mPlayer;
    private boolean mIsStarted;
    /**
     * Set when initArgs returns false; it blocks starting, ending and each heartbeat tick.
     */
    private boolean mIsIdle;

    /**
     * Wall-clock ms captured just before onStartWatchingStream; getTimeStamp measures from it.
     */
    protected long mPlayStart;

    /**
     * Creates PlayerHeartbeatService
     *
     * @param playerInfoProvider provider of the stream arguments
     */
    public PlayerHeartbeatService(@NonNull final PlayerInfoProvider playerInfoProvider) {
        mPlayerInfoProvider = playerInfoProvider;
        mHeartBeatInterval  = MIN_HEARTBEAT_DELAY_MS;
    }

    @Override
    public void onAttachMediaPlayer(final IMediaPlayer player) {
        super.onAttachMediaPlayer(player);
        mPlayer = player;
    }

    @Override
    public void onPrepared() {
        final Bundle args = mPlayerInfoProvider.getPlayerStatArgs();
        // A null argument bundle is replaced by an empty one, so initArgs never sees null; with an
        // empty bundle the base initArgs sets a 1000 ms period and the service is active.
        mIsIdle = !initArgs(args != null ? args : new Bundle());
    }

    @Override
    public void onStart() {
        doStartWatchingStream();
    }

    @Override
    public void onStop() {
        doEndWatchingStream();
    }

    @Override
    public void onRelease() {
        doEndWatchingStream();
    }

    @Override
    public void onError(final int what, final int extra) {
        doEndWatchingStream();
    }

    @Override
    public void onCompletion() {
        doEndWatchingStream();
    }

    /**
     * Reads the stream arguments. Returning false keeps the service idle.
     *
     * @param args a set of params.
     */
    protected boolean initArgs(@NonNull final Bundle args) {
        // Example: a requested interval of 500 becomes 1000, and 30000 stays 30000.
        mHeartBeatInterval = Math.max(getHeartbeatInterval(args), MIN_HEARTBEAT_DELAY_MS);
        return true;
    }

    private void doStartWatchingStream() {
        if(mIsStarted || mIsIdle) {
            return;
        }
        LogTv.d(this, "doStartWatchingStream");
        mIsStarted = true;

        cancelHeartBeat();

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "onStartWatchingStream");
                mPlayStart = System.currentTimeMillis();
                onStartWatchingStream();
                // Locks the same monitor as cancelHeartBeat, so a cancel from the caller thread
                // cannot interleave with building the new task; the first heartbeat comes one
                // period after the start hook returns.
                synchronized (PlayerHeartbeatService.this) {
                    cancelHeartBeat();
                    mHeartBeat = new DoHeartBeatService(mHeartBeatInterval);
                    mHeartBeat.start();
                }
            }
        });

        mIsStopped = false;
    }

    private void doHeartBeat() {
        // Checked on the scheduled thread at every tick.
        if(mIsIdle) {
            return;
        }
        LogTv.d(this, "do heartbeat");
        onHeartBeat();
    }

    private void doEndWatchingStream() {
        if(mIsStopped || mIsIdle) {
            return;
        }
        LogTv.d(this, "doEndWatchingStream");
        mIsStopped = true;
        mIsStarted = false;

        // Cancels at once on the caller thread, so no further heartbeats fire while the end hook
        // waits in the queue.
        cancelHeartBeat();

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogTv.d(this, "onEndWatchingStream");
                onEndWatchingStream();
                // A start task queued earlier may have run after the cancel above and created a
                // new beat; this second cancel removes it after the end hook.
                cancelHeartBeat();
            }
        });
    }

    /**
     * Synchronized on this, so it is shared with the block in the start task.
     */
    private synchronized void cancelHeartBeat() {
        if (mHeartBeat == null) {
            return;
        }
        mHeartBeat.cancel();
        mHeartBeat = null;
    }

    protected void onStartWatchingStream() {
        // do nothing by default
    }

    protected void onHeartBeat() {
        // do nothing by default
    }

    protected void onEndWatchingStream() {
        // do nothing by default
    }

    /**
     * Elapsed ms since the start hook was reached.
     */
    protected long getTimeStamp() {
        return System.currentTimeMillis() - mPlayStart;
    }

    /**
     * @param args stream arguments
     * @return heartbeat period in ms taken from the arguments
     */
    protected long getHeartbeatInterval(@Nullable final Bundle args) {
        if (args == null) {
            return MIN_HEARTBEAT_DELAY_MS;
        }

        // -1 marks "not readable as int", which sends the lookup to getLong.
        int intervalAsInt = -1;
        try {
            intervalAsInt = args.getInt(KEY_INTERVAL, -1);
        } catch(Throwable ex) {
            // value has not signed 32-bit int type
        }
        // Examples: an int 15000 gives 15000; a long 20000 fails the int read and gives 20000 via
        // getLong; a missing key gives 1000.
        return  intervalAsInt == -1
                ? args.getLong(KEY_INTERVAL, MIN_HEARTBEAT_DELAY_MS)
                : intervalAsInt;
    }

    /**
     * @return current playback position, ms (from the attached player)
     */
    public int getPlaybackCurrentPosition() {
        // Returns 0 while no player is attached.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * @return duration, ms (from the attached player)
     */
    public int getPlaybackDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * Each instance owns a one-thread scheduler and is used once: start, then cancel, which shuts
     * the scheduler down, so each session builds a new instance.
     */
    private final class DoHeartBeatService implements Runnable {

        private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

        private ScheduledFuture<?> beat;
        private final long timeoutMs;
        private boolean isCanceled;

        public DoHeartBeatService(final long timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        public void start() {
            // Fixed delay counts from the end of the previous tick. Example: with a 1000 ms period
            // and a hook that takes 300 ms, ticks come at about 1000, 2300 and 3600 ms.
            beat = executor.scheduleWithFixedDelay(this, timeoutMs, timeoutMs, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            // cancel(true) interrupts a running tick; this check clears the flag and skips the
            // heartbeat.
            if(Thread.interrupted()) {
                return;
            }
            doHeartBeat();
        }

        public void cancel() {
            // Makes repeated cancels harmless.
            if(isCanceled) {
                return;
            }

            if(beat != null) {
                beat.cancel(true);
            }

            // Stops the thread; the instance cannot be started again.
            executor.shutdownNow();

            isCanceled = true;
        }
    }

    /**
     * Supplies the stream arguments that onPrepared reads.
     */
    public interface PlayerInfoProvider {
        /**
         * @return stream arguments
         */
        Bundle getPlayerStatArgs();

        /**
         * @return duration, ms
         * use {@link PlayerHeartbeatService#getPlaybackDuration()} instead
         */
        @Deprecated
        int getDuration();

        /**
         * @return Current playback position, ms
         * use {@link PlayerHeartbeatService#getPlaybackCurrentPosition()} instead
         */
        @Deprecated
        int getTimestamp();
    }
}
