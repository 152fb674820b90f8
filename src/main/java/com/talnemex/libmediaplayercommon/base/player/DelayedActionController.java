package com.talnemex.libmediaplayercommon.base.player;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Class for delaying UI actions.
 * <p/>
 * Example:
 * <pre>
 * DelayedActionController controller = new DelayedActionController(500,700, TimeUnit.MILLISECONDS);
 * controller.postTask(new Runnable() {
 *                @Override
 *                public void run() {
 *                    DummyLogger.d(DummyAdapterView.this, "Runnable for postDelayed(): ", psosition, " ", selectedView, " this = ", DummyAdapterView.this);
 *                    fireOnSelected(psosition);
 *                }
 *            });
 * </pre>
 * If any new task will come during period between {@code firstDelay} and {@code periodDelay} after last action then
 * new task will overwrites old one.
 *
 */
public class DelayedActionController implements Runnable {

    private final long mFirstDelayMs;
    private final long mPeriodDelayMs;
    private Runnable mLastTask;
    private long mLastTaskTimeStamp;

    private final Handler mHandler;

    private volatile boolean mIsTaskPending;

    /**
     * Both delays are kept in milliseconds, e.g. (1, 2, SECONDS) gives 1000 and 2000.
     */
    public DelayedActionController(long firstDelay, long periodDelay, TimeUnit timeUnit) {
        this.mFirstDelayMs = TimeUnit.MILLISECONDS.convert(firstDelay, timeUnit);
        this.mPeriodDelayMs = TimeUnit.MILLISECONDS.convert(periodDelay, timeUnit) ;
        // Handler is bound to the looper of the constructing thread, so tasks run there; that
        // thread needs a Looper.
        this.mHandler = new Handler();
    }

    public synchronized void clearTasks() {
        mHandler.removeCallbacks(this);
        mIsTaskPending = false;
        mLastTask = null;
        mLastTaskTimeStamp = 0;
    }

    /**
     * Three cases: a task already waiting is replaced; after more than periodDelay since the last
     * post, the new task waits firstDelay; otherwise it waits as long as has passed since the last
     * post. E.g. periodDelay 700, last post 300 ms ago: the delay is 300 ms.
     */
    public synchronized void postTask(Runnable task) {
        final long curTimeStamp = System.currentTimeMillis();

        final long timePeriod = curTimeStamp - mLastTaskTimeStamp;

        if (mIsTaskPending) {
            updatePendingTask(task);
        } else if (timePeriod > mPeriodDelayMs) {
            postFirstTask(task);
        } else {
            postPeriodTaskInternal(task, timePeriod);
        }
    }

    private void postFirstTask(Runnable task) {
        mIsTaskPending = true;
        mLastTask = task;
        mLastTaskTimeStamp = System.currentTimeMillis();
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, mFirstDelayMs);
    }

    private void postPeriodTaskInternal(Runnable task, long timePeriod) {
        mIsTaskPending = true;
        mLastTask = task;
        mLastTaskTimeStamp = System.currentTimeMillis();
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, timePeriod);
    }

    /**
     * Only the task is swapped; the scheduled time and timestamp stay as they were.
     */
    private void updatePendingTask(Runnable task) {
        mLastTask = task;
    }


    /**
     * A task already run or cleared leaves mLastTask null, so a stray callback does nothing.
     */
    private synchronized void execLastTask() {
        if (mLastTask != null) {
            mLastTask.run();
            mLastTask = null;
            mIsTaskPending = false;
        }
    }

    @Override
    public void run() {
        execLastTask();
    }
}
