/*
 * Checks once, through a native player instance, whether the device reports root access, and
 * records a pass only when it does not. The check runs only while not completed, but onEnd is
 * called on every run.
 */
package com.talnemex.libtvmediaplayer.verification.player.tests;

import com.velsarix.MediaPlayerNative;
import com.talnemex.libtvmediaplayer.verification.player.Manager;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

public class RootTest extends BaseTest  {
    private Result mResult = new Result();

    public RootTest(Manager manager) {
        super(manager, "[DRM Test]");
    }

    @Override
    public void run() {
        if (!isCompleted()) {
            onStart();
            PlayerUtils.setPlayerType(1);
            boolean root = false;
            MediaPlayerNative player = null;
            try {
                player = new MediaPlayerNative();
                if (player != null) {
                    root = player.isRoot();
                }
            } catch (Exception e) {
                // a failing check counts as rooted
                root = true;
            } finally {
                // The player is released whether the check returned or threw.
                if (player != null) {
                    player.release();
                }
            }
            mResult.mPassed = root ? false : true;
            mResults.add(mResult);
            LogTv.i(getClass().getName(), getName() + "DRM allowed=" + (root ? false : true));
        }
        onEnd();
    }
}
