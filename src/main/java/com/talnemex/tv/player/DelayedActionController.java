/*
 * Runs only the newest of a burst of tasks, on the Handler of the thread that created the
 * controller. The first task after more than the period has passed since the last post waits the
 * first delay. Tasks posted while one is pending replace it without rescheduling. A task posted
 * within the period is scheduled with the elapsed time as its delay.
 */
package com.talnemex.tv.player;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

public class DelayedActionController implements Runnable {

	private final long mFirstDelayMs;
	private final long mPeriodDelayMs;
	private final Handler mHandler;

	private Runnable mLastTask;
	private long mLastTaskTimeStamp;
	/**
	 * Set while a run is scheduled; cleared when the task runs or when clearTasks is called.
	 */
	private volatile boolean mIsTaskPending;

	public DelayedActionController(long firstDelay, long periodDelay, TimeUnit timeUnit) {
		mFirstDelayMs = TimeUnit.MILLISECONDS.convert(firstDelay, timeUnit);
		mPeriodDelayMs = TimeUnit.MILLISECONDS.convert(periodDelay, timeUnit);
		mHandler = new Handler();
	}

	public synchronized void clearTasks() {
		mHandler.removeCallbacks(this);
		mIsTaskPending = false;
		mLastTask = null;
		// Resetting to 0 makes the next postTask take the first-delay path.
		mLastTaskTimeStamp = 0;
	}

	public synchronized void postTask(Runnable task) {
		// Example with a first delay of 300 ms and a period of 500 ms: a post at t=0 runs at 300,
		// and a post at 100 only replaces the task. A post at 400, after that run, is within the
		// period and is scheduled with delay 400.
		long timeSinceLastTask = System.currentTimeMillis() - mLastTaskTimeStamp;
		if (mIsTaskPending) {
			updatePendingTask(task);
		} else if (timeSinceLastTask > mPeriodDelayMs) {
			postFirstTask(task);
		} else {
			postPeriodTaskInternal(task, timeSinceLastTask);
		}
	}

	private void postFirstTask(Runnable task) {
		mIsTaskPending = true;
		mLastTask = task;
		mLastTaskTimeStamp = System.currentTimeMillis();
		// Removing earlier callbacks keeps at most one run of this controller queued.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, mFirstDelayMs);
	}

	private void postPeriodTaskInternal(Runnable task, long delay) {
		mIsTaskPending = true;
		mLastTask = task;
		mLastTaskTimeStamp = System.currentTimeMillis();
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, delay);
	}

	private void updatePendingTask(Runnable task) {
		mLastTask = task;
	}

	@Override
	public void run() {
		execLastTask();
	}

	/**
	 * Synchronized with postTask, so a replacement cannot slip in between running the task and
	 * clearing it.
	 */
	private synchronized void execLastTask() {
		if (mLastTask != null) {
			mLastTask.run();
			mLastTask = null;
			mIsTaskPending = false;
		}
	}
}
