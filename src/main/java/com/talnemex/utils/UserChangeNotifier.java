/*
 * Records when the current user last changed and announces it through the local broadcast manager
 * with ON_USER_CHANGED_ACTION. onAccountChanged moves to the main thread, lets SecurityManager
 * react to the switch first, and then runs the same path as onUserChanged.
 */
package com.talnemex.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class UserChangeNotifier {
    public static final String ON_USER_CHANGED_ACTION = "on_user_changed_action";

    private static UserChangeNotifier sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mLastUserChangeTimestamp;

    private UserChangeNotifier() {

    }

    public static UserChangeNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new UserChangeNotifier();
        }
        return sInstance;
    }

    public void onAccountChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                com.talnemex.v3.entities.SecurityManager.INSTANCE.onAccountSwitched();
                onUserChanged();
            }
        });
    }

    public void onUserChanged() {
        mLastUserChangeTimestamp = System.currentTimeMillis();
        // Needs TvLocalBroadcastManager.init to have run, otherwise getInstance throws
        // IllegalStateException; the timestamp is already updated by then.
        TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(ON_USER_CHANGED_ACTION));
    }

    /**
     * Returns 0 until the first change is recorded.
     */
    public long whenUserChanged() {
        return mLastUserChangeTimestamp;
    }
}
