/*
 * Runs a network speed measurement through NetworkTest and reports it as one text result. The
 * listener forwards throttled progress, and completion or error both store the returned text and
 * end the test.
 */
package com.talnemex.libtvmediaplayer.verification.player.tests;

import com.talnemex.libtvmediaplayer.verification.network.NetworkTest;
import com.talnemex.libtvmediaplayer.verification.player.Manager;

public class SpeedTest extends BaseTest {
    private StringResult mResult = new StringResult();

    public SpeedTest(Manager manager) {
        super(manager, "[Speed Test]");
    }

    @Override
    public void run() {
        onStart();

        NetworkTest.start(
            getName(),
            new NetworkTest.OnEventListener() {
                @Override
                public void onProgress(int progress) {
                    // Forwards only jumps of more than 5 points or the final 100, e.g. from 10 a
                    // report of 15 is dropped and 16 is passed on.
                    if (progress - mProgress > 5 || progress == 100) {
                        mProgress = progress;
                        SpeedTest.super.onProgress(progress);
                    }
                }

                @Override
                public void onComplete(String result) {
                    mResult.mPassed = true;
                    onResult(result);
                }

                @Override
                public void onError(String error) {
                    mResult.mPassed = false;
                    onResult(error);
                }
            }
        );
    }

    /**
     * Shared by both outcomes: the text is appended, the single result filed, and onEnd hands
     * control back to the manager.
     */
    private void onResult(String result) {
        mResult.mValue.append(result);
        mResults.add(mResult);
        onEnd();
    }
}
