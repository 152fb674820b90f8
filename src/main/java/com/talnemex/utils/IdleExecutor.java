/*
 * Runs Runnables on the main thread while its message queue is idle, a few at a time. Tasks are
 * added under the object's lock from any thread. Each post registers this object as an idle
 * handler on the main queue once that queue is known. Each idle callback takes at most
 * mOneTimeTasks tasks, runs them, then unregisters itself by returning false.
 */
package com.talnemex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;

public class IdleExecutor implements MessageQueue.IdleHandler {
    private List<Runnable> mTask = new ArrayList<>();

    private MessageQueue mUiThreadQueue;
    /**
     * Maximum number of tasks run per idle callback; the no-argument constructor uses 2.
     */
    private final int mOneTimeTasks;

    public IdleExecutor() {
        this(2);
    }

    public IdleExecutor(int oneTimeTasks) {
        initUiQueue();
        mOneTimeTasks = oneTimeTasks;
    }

    private void initUiQueue() {
        // The main queue is captured asynchronously on the main thread. Tasks posted before that
        // runnable executes are queued, and the idle handler is registered for them once it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (IdleExecutor.this) {
                    mUiThreadQueue = Looper.myQueue();
                    if (!mTask.isEmpty()) {
                        requestIdleHandler();
                    }
                }
            }
        });
    }

    public synchronized void postIdleTask(Runnable runnable) {
        mTask.add(runnable);
        requestIdleHandler();
    }

    /**
     * Removes the first n tasks. Indexes are taken from n-1 downward, so with A, B, C queued and a
     * limit of 2 the result is B then A, and C stays queued.
     */
    private synchronized Runnable[] getTasks() {
        int n = mTask.size();
        if (n == 0) {
            return null;
        }
        n = Math.min(n, mOneTimeTasks);

        Runnable[] result = new Runnable[n];
        for (int i = 0; i < n; i ++) {
            result[i] = mTask.remove(n - 1 - i);
        }
        return result;
    }

    /**
     * Does nothing until the main-thread runnable has stored the queue; that runnable registers
     * the handler itself for any tasks already waiting.
     */
    private void requestIdleHandler() {
        if (mUiThreadQueue != null) {
            mUiThreadQueue.addIdleHandler(this);
        }
    }

    /**
     * Runs on the main thread. The lock is held only inside getTasks, so other threads can keep
     * posting while the tasks run.
     */
    @Override
    public boolean queueIdle() {
        Runnable[] runnables = getTasks();
        if (runnables == null) {
            return false;
        }
        LogTv.d(this, "idle with tasks");
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        return false;
    }
}
