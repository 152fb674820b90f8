/*
 * Runs a scenario's verification tests one after another on a private HandlerThread wrapped by
 * WorkerThread, while the UI thread drives the player. start() attaches the activity, starts the
 * worker and queues mStreamLoader, which builds the Scenarios list and queues mNextTest. mNextTest
 * posts the first uncompleted test to the worker, and runNext() queues mNextTest again. When no
 * test is left, the worker stops, the player is released and the results are shown. Progress
 * polling and log sending run on the constructor's Handler, so mActivity, mScenarios and mLogger
 * are read from the worker, UI and handler threads.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.talnemex.libtvmediaplayer.R;
import com.talnemex.libtvmediaplayer.verification.player.tests.BaseTest;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

import java.util.List;

/**
 * Scenario manager
 *
 */
public class Manager {
    private static final String TAG = "Manager";

    /**
     * Delay on the worker between releasing the player and starting the next video.
     */
    private static final long START_PLAYBACK_TIMEOUT_MS = 1000;
    /**
     * Interval between progress polls in postTestProgress.
     */
    private static final long PROGRESS_TIMEOUT_MS = 1000;

    /**
     * Progress polls and log sending run on this handler's thread, and release() removes
     * everything still pending on it.
     */
    private Handler mHandler;
    /**
     * Created with the Manager, but it can take tasks only after start(), because post methods
     * drop tasks while the handler is null.
     */
    public WorkerThread mWorker = new WorkerThread();

    /**
     * Stays null until mStreamLoader runs on the worker, and next(), mNextTest and
     * onNotifyProgress dereference it, so none of them may run earlier.
     */
    private Scenarios mScenarios = null;
    private ActivityPlayerVerify mActivity = null;

    /**
     * Logger interface
     */
    public interface Logger {
        void init(Activity activity);
        void appendLogs();
        void sendLogs();
    }
    private Logger mLogger = null;

    /**
     * Passed to the Scenarios constructor; the default 1 equals Scenarios.SIMPLE_NETWORK.
     */
    private int mType = 1;

    /**
     * Manager constructor
     */
    public Manager(Handler handler) {
        mHandler = handler;
    }

    /**
     * Init manager
     */
    public void init(int type, Logger logger) {
        // Must be called before start(), which uses mLogger and later lets mStreamLoader read
        // mType.
        mLogger = logger;
        mType = type;
    }

    /**
     * Start test
     */
    public void start(final ActivityPlayerVerify activity) {
        PlayerUtils.setPlayerInfo(1);

        mActivity = activity;
        if(mLogger != null)
            mLogger.init(mActivity);

        // The worker is started before the first post, since posting to an unstarted worker
        // silently drops the task.
        mWorker.start();
        mWorker.post(mStreamLoader);
    }

    /**
     * Release manager
     */
    public void release() {
        // The worker is stopped first so no queued test or delayed playback can start after the
        // player is released; then pending progress polls and log sends are cleared.
        mWorker.stop();
        releasePlayer(false);

        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Run next task
     */
    public void runNext() {
        if(mWorker != null) {
            // Queuing mNextTest instead of calling next() keeps test selection on the worker
            // thread, behind any tasks already queued there.
            mWorker.post(mNextTest);
        }
    }

    /**
     * Check current test is VOD
     */
    public boolean isVOD() {
        // Live streams and the detached case (duration -1) both count as not VOD.
        return (getDuration() > 0);
    }

    /**
     * Get playback current position
     */
    public int getCurrentPosition() {
        return (mActivity != null) ? mActivity.getCurrentPosition() : -1;
    }

    /**
     * Get current FPS
     */
    public int getFPS() {
        // Falls back to 0 when there is no activity or no surface.
        int fps = 0;
        if(mActivity != null) {
            if(mActivity.getSurface() != null)
                fps = mActivity.getSurface().getFPS();
        }
        return fps;
    }

    /**
     * Get current playback item duration
     */
    public int getDuration() {
        return (mActivity != null) ? mActivity.getDuration() : -1;
    }

    /**
     * Test progress notifier
     */
    public void postTestProgress(final BaseTest test) {
        if(mHandler == null)
            return;

        // Each run calls update() and re-posts itself one second later until the test reports
        // completion or release() clears the handler; a test finishing at 3.5 s gets updates at 1,
        // 2 and 3 s and polling ends at the 4 s check.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!test.isCompleted()) {
                    test.update();
                    postTestProgress(test);
                }
            }
        }, PROGRESS_TIMEOUT_MS);
    }

    /**
     * Post video play task
     */
    public void postVideoPlay(final Bundle video, final BaseTest test) {
        // Nothing plays before start() has attached an activity.
        if(mActivity == null || mWorker == null)
            return;

        // releasePlayer
        releasePlayer(false);

        // play video with delay
        mWorker.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker after the one-second delay, and startPlayBack is then handed
                // to the UI thread; the "url" and "description" keys are the ones
                // Streams.createItem writes.
                LogTv.d(TAG, video.getString("description"));
                // start playback on UI
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.startPlayBack(video.getString("url"), test);
                    }
                });
            }
        }, START_PLAYBACK_TIMEOUT_MS);
    }

    /**
     * Release video player
     */
    public void releasePlayer(boolean finished) {
        // mNextTest passes true after the last test; release() and postVideoPlay pass false.
        if(mActivity != null)
            mActivity.releasePlayer(finished);
    }

    /**
     * Run next test
     *
     * @return true if a test was posted
     */
    private boolean next() {
        // Logs are appended on every selection, including the final one that finds no test left.
        if(mLogger != null)
            mLogger.appendLogs();

        // Picks the first uncompleted test in list order, so the list order is the run order; an
        // empty list returns false at once.
        for (BaseTest test : mScenarios.getTests()) {
            if (!test.isCompleted()) {
                LogTv.d(TAG, "run test -> " + test.getName());
                mWorker.post(test);
                return true;
            }
        }

        return false;
    }

    /**
     * Test progress notifier
     */
    public void onNotifyProgress(BaseTest test, int progress) {
        // Must not be called before start() has set mActivity and mStreamLoader has built
        // mScenarios.
        FragmentProgress fragmentProgress = mActivity.getFragmentProgress();
        if(fragmentProgress != null)
            fragmentProgress.onNotifyProgress(mScenarios.getTests(), test, progress);
    }

    /**
     * Runnable for loading stream
     */
    public final Runnable mStreamLoader = new Runnable() {
        public void run() {
            if(mActivity == null) {
                // Thrown on the worker thread, not inside start(); it happens only when start()
                // received a null activity.
                throw new IllegalStateException("Test manager was not attached to Player activity");
            }

            // The Scenarios constructor makes a blocking HTTP request, which is why this runs on
            // the worker and not the UI thread.
            mScenarios = new Scenarios(mActivity, Manager.this, mType);
            mWorker.post(mNextTest);
        }
    };

    /**
     * Runnable for moving to next test
     */
    public final Runnable mNextTest = new Runnable() {
        public void run() {
            if (!next()) {
                // Stopping the worker drops any pending tasks, including a watchdog check, before
                // the player is released with finished set to true.
                mWorker.stop();
                releasePlayer(true);

                // show test results, results are sent on request
                List<BaseTest> tests = mScenarios.getTests();
                mActivity.showResults(tests, mSendResults);
            }
        }
    };

    /**
     * Runnable for sending logs
     */
    private final Runnable mSendResults = new Runnable() {
        public void run() {
            if(mHandler == null)
                return;

            // Runs on mHandler's thread: it queues the toast on the UI thread and then calls
            // sendLogs directly, so the toast and log sending proceed concurrently.
            Runnable task = new Runnable() {
                public void run() {
                    if(mActivity == null)
                        return;

                    // show status on UI
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mActivity == null)
                                return;

                            // show status on UI
                            String text = mActivity.getResources().getString(R.string.preparing_report);
                            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // send logs
                    if(mLogger != null)
                        mLogger.sendLogs();
                }
            };

            // post task
            mHandler.post(task);
        }
    };

    /**
     * Worker thread wrapper
     */
    public class WorkerThread {
        private static final String TAG = "WorkerThread";

        /**
         * Created by start(), and mWorkerHandler is bound to its looper.
         */
        private HandlerThread mThread = null;
        private Handler mWorkerHandler = null;
        /**
         * Posts itself through Manager.this.mWorker, so it shares the worker queue and stop()
         * clears it too.
         */
        private WatchDog mWatchDog = new WatchDog();

        /**
         * WatchDog for test runner
         */
        private class WatchDog implements Runnable {
            public BaseTest mTest = null;

            /**
             * Replaces any earlier test, and removing the old callback first keeps at most one
             * pending check, which runs period ms after this call.
             */
            public void attach(BaseTest test, long period) {
                mTest = test;

                Manager.this.mWorker.removeCallbacks(this);
                Manager.this.mWorker.postDelayed(this, period);
            }

            public void detach() {
                Manager.this.mWorker.removeCallbacks(this);
                mTest = null;
            }

            @Override
            public void run() {
                // At the deadline an unfinished test is forced to end; a finished one is left
                // alone and stays referenced until the next attach.
                if(mTest != null && !mTest.isCompleted()) {
                    LogTv.w(TAG, "WatchDog emmited!");
                    mTest.onEnd();
                    detach();
                }
            }
        }

        /**
         * Start task queue
         */
        public void start() {
            LogTv.i(TAG, "start...");

            try {
                if (mThread == null) {
                    mThread = new HandlerThread(getClass().getName());
                }

                // A HandlerThread starts only once; after stop() it is TERMINATED, getLooper()
                // returns null for a thread that is not alive, and mWorkerHandler stays null.
                if (mThread.getState() == Thread.State.NEW) {
                    mThread.start();
                }

                if (mThread.getLooper() != null) {
                    // getLooper() waits until the started thread has prepared its looper, so the
                    // handler can be created right after start().
                    mWorkerHandler = new Handler(mThread.getLooper());
                }
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }

        /**
         * Stop task queue
         */
        public void stop() {
            LogTv.i(TAG, "stop...");

            if (mWorkerHandler != null) {
                // Pending tasks are removed before quitting, and nulling the handler turns every
                // later post into a no-op.
                mWorkerHandler.removeCallbacksAndMessages(null);

                if (mThread != null) {
                    mThread.quit();
                }

                mWorkerHandler = null;
            }

            if (mThread != null && (!mThread.isInterrupted())) {
                mThread.interrupt();
            }
        }
        /**
         * Post delayed task
         *
         * @return always false
         */
        public final boolean postDelayed(Runnable task, long delayMs) {
            // Tasks posted while stopped or interrupted are dropped without notice.
            if (mWorkerHandler != null && (!mThread.isInterrupted())) {
                mWorkerHandler.postDelayed(task, delayMs);
            }
            return false;
        }

        /**
         * Post delayed task and attach the watchdog to the test
         *
         * @return always false
         */
        public final boolean postDelayedWithWatchDog(Runnable task, long delayMs, final BaseTest test, long period) {
            if (mWorkerHandler != null && (!mThread.isInterrupted())) {
                mWorkerHandler.postDelayed(task, delayMs);
                // The watchdog deadline counts from this call, not from when the task runs: with
                // delayMs 1000 and period 5000 it checks 4 s after the task starts.
                mWatchDog.attach(test, period);
            }
            return false;
        }

        /**
         * Post task
         *
         * @return always false
         */
        public final boolean post(Runnable task) {
            if (mWorkerHandler != null && (!mThread.isInterrupted())) {
                mWorkerHandler.post(task);
            }
            return false;
        }

        /**
         * Remove delayed tasks
         */
        public final void removeCallbacks(Runnable task) {
            if (mWorkerHandler != null && (!mThread.isInterrupted())) {
                mWorkerHandler.removeCallbacks(task);
            }
        }
    }
}
