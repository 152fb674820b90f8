/*
 * Shared base for verification tests that a Manager runs one after another. A subclass does its
 * work in run, collects Result objects in mResults, and reports through onStart, onProgress and
 * onEnd. Completion is held in a volatile flag, and onEnd hands control back to the manager so the
 * next test can start.
 */
package com.talnemex.libtvmediaplayer.verification.player.tests;

import com.talnemex.libtvmediaplayer.verification.player.Manager;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public abstract class BaseTest implements Runnable {
    private String mName = new String("[]");
    private Manager mManager = null;

    public ArrayList<Result> mResults = new ArrayList<Result>();
    public int mProgress = 0;
    private volatile boolean mComplete = false;


    BaseTest(Manager manager, String name) {
        mManager = manager;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Manager manager() {
        return mManager;
    }

    public boolean isCompleted() {
        return mComplete;
    }

    /**
     * True only when every result passes, so an empty mResults counts as passed.
     */
    public boolean isPassed() {
        boolean passed = true;
        for (Result result : mResults) {
            if (!result.isPassed()) {
                passed = false;
                break;
            }
        }
        return passed;
    }

    /**
     * Builds one line per result, such as "  (0) true"; indexOf returns the first equal element,
     * which for Result (no equals override) is the same instance.
     */
    public String result() {
        StringBuilder sb = new StringBuilder();
        for (Result result : mResults) {
            sb.append("  (" +  mResults.indexOf(result) + ") ");
            sb.append(result.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    public String result(int index) {
        // Indices past the end yield "empty" instead of throwing.
        if (index >= mResults.size()) return "empty";
        return  "" + mResults.get(index).toString();
    }

    public void onStart() {
        LogTv.d(this, "onStart");
        onProgress(0);
    }

    /**
     * Marks completion and sets progress to 100 before asking the manager for the next test, so
     * progress() reads 100 from then on.
     */
    public void onEnd() {
        LogTv.d(this, "onEnd");
        mComplete = true;
        mProgress = 100;
        mManager.runNext();
    }

    public void onProgress(int progress) {
        manager().onNotifyProgress(this, mProgress);
    }

    public int progress() {
        return mComplete ? 100 : mProgress;
    }

    public boolean onError(int what, int extra) {
        return false;
    }

    public void update() {

    }

    public class Result {
        boolean mPassed = false;

        public boolean isPassed() {
            return mPassed;
        }

        @Override
        public String toString() {
            return "" + (mPassed ? "true" : "false");
        }
    }

    class StringResult extends Result {
        StringBuilder mValue = new StringBuilder();

        @Override
        public String toString() {
            return mValue.toString();
        }
    }
}
