/*
 * Broadcast receiver base that opens an activity from the last started one. It does so only if the
 * intent's request time is later than the creation time of the last activity, or if the intent
 * forces the launch. launchActivity by name looks the class up in the application and delegates to
 * the class overload. startActivity adds the new-task flag and starts from the last activity, and
 * any error during the launch is logged and swallowed.
 */
package com.talnemex.baselib.recievers.launchers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.utils.LogTv;

public abstract class BaseRecieverLaunchActivity extends BroadcastReceiver {
    private static final String INTENT_KEY_TASK_REQUEST_TIME = "creTime";
    private static final String INTENT_KEY_FORCE_LAUNCH = "forceLaunch";
    /**
     * With no request time in the intent, this maximum makes the time check pass unless the last
     * activity time is also the maximum.
     */
    private static final long DEFAULT_TIME = Long.MAX_VALUE;
    protected final LastActivityFoundCallback mLast;
    private final ApplicationBase mApp;

    public BaseRecieverLaunchActivity(LastActivityFoundCallback app) {
        mLast = app;
        mApp = ApplicationBase.getInstance();
    }

    protected void launchActivity(Class<? extends Activity> cls, Intent intent) {
        long requestTime = intent.getLongExtra(INTENT_KEY_TASK_REQUEST_TIME, DEFAULT_TIME);
        Boolean force = intent.getBooleanExtra(INTENT_KEY_FORCE_LAUNCH, false);
        long lastActTime = mLast.getLastActivityCreatedTime();
        Activity last = mLast.getLastStartedActivity();
        boolean isGood = requestTime > lastActTime;
        LogTv.d(this, "try activity launch. Class - ", cls.getCanonicalName(), ". Good to launch - ",
                isGood, " request time - ", requestTime, ". Last activity time - ", lastActTime, ". Lase activity- ",
                (last != null ? last.getClass().getCanonicalName() : "null"));

        if (isGood || force) {
            try {
                intent.setClass(last, cls);
                startActivity(last, intent);
            } catch (Throwable e) {
                LogTv.e(this, e);
            }
        }
    }

    protected void startActivity(Activity last, Intent intent) {
        // setFlags replaces any flags the intent already carried rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        last.startActivity(intent);
    }

    protected void launchActivity(String activityName, Intent intent) {
        if (mApp.getActivityClass(activityName) != null) {
            launchActivity(mApp.getActivityClass(activityName), intent);
        }
    }

}
