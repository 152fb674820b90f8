/*
 * Passes when the application returns a non-empty content authority system id, with player type
 * set to 1 first. An empty or missing id adds no result, leaving mResults empty.
 */
package com.talnemex.libtvmediaplayer.verification.player.tests;

import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libtvmediaplayer.verification.player.Manager;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

public class UIDTest extends BaseTest {
    private Result mResult = new Result();

    UIDTest(Manager manager) {
        super(manager, "[Player UID Test]");
    }

    @Override
    public void run() {
        // The check runs only while not completed, but onEnd is called on every run.
        if (!isCompleted()) {
            onStart();
            PlayerUtils.setPlayerType(1);
            String uid = ApplicationBase.getInstance().getContentAuthoritySystemId();
            LogTv.i(getClass().getName(), getName() + " ContentAuthoritySystemId=" + uid);
            if (!TextUtils.isEmpty(uid)) {
                mResult.mPassed = true;
                mResults.add(mResult);
            }
        }
        onEnd();
    }
}
