/*
 * Finds which installed package answers a referrer broadcast action and reduces its package name
 * to the last dot-separated segment. The result is cached in a singleton; a call with a different
 * app-package flag, or adding another action, makes the next call recompute it. Actions are tried
 * in registration order and the first one with a usable receiver decides.
 */
package com.talnemex.referrers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReferrerChecker {

    public static final String ACTION_REFERRER_RESOLVE = "com.talnemex.referrers.intent.ACTION_REFERRER_RESOLVE";
    public static final String ACTION_AMEDIA_BACKWARD_COMPATIBLE = "com.talnemex.tv4.amedia.talnemex_referer_v1";

    private static ReferrerChecker sInstance;
    private String mReferrerName;
    private boolean mCheckAppPackage;
    /**
     * Starts with ACTION_REFERRER_RESOLVE, so that action is always tried first; extra actions
     * follow in the order they were added.
     */
    private ArrayList<String> mReferrersActions = new ArrayList<>();

    private ReferrerChecker() {
        mReferrersActions.add(ACTION_REFERRER_RESOLVE);
    }

    public static ReferrerChecker getInstance() {
        if (sInstance == null)
            sInstance = new ReferrerChecker();
        return sInstance;
    }

    public void checkAdditionalReferrerAction(String action) {
        mReferrersActions.add(action);
        // Dropping the cached name makes the next lookup include the new action.
        clean();
    }

    private void clean() {
        mReferrerName = null;
    }

    public String getReferrerName(Context context) {
        return getReferrerNameWithCheck(context, false);
    }

    public String getReferrerNameForCurrentAppOnly(Context context) {
        return getReferrerNameWithCheck(context, true);
    }

    /**
     * Recomputes when nothing is cached or the flag differs from the last call; an empty string is
     * cached when no receiver is found, so no retry happens until the flag changes or an action is
     * added.
     */
    private String getReferrerNameWithCheck(Context context, boolean checkAppPackage) {
        if (mReferrerName == null || (mCheckAppPackage != checkAppPackage)) {
            // Set before the lookup because getResolveInfo reads this field rather than a
            // parameter.
            mCheckAppPackage = checkAppPackage;
            mReferrerName = null;
            final ResolveInfo resolveInfo = getReferrerInfo(context.getApplicationContext());
            if (resolveInfo != null) {
                mReferrerName = resolveInfo.activityInfo.packageName;
                // Keeps the text after the last dot, so com.example.partner gives partner; a name
                // without dots stays whole because lastIndexOf returns -1.
                mReferrerName = mReferrerName.substring(mReferrerName.lastIndexOf(".") + 1);
            }
            if (mReferrerName == null)
                mReferrerName = "";
        }

        return mReferrerName;
    }

    private ResolveInfo getReferrerInfo(Context context) {
        for (String action : mReferrersActions) {
            final ResolveInfo possibleReferrer = getResolveInfo(context, action);
            if (possibleReferrer != null) {
                return possibleReferrer;
            }
        }
        return null;
    }

    private ResolveInfo getResolveInfo(Context context, String action) {
        ResolveInfo resolveInfo;
        final Intent intent = new Intent(action);
        final List<ResolveInfo> referrers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (referrers == null || referrers.isEmpty()) {
            resolveInfo = null;
        } else {
            // Without the flag, the first receiver returned is used unless one from the app's own
            // package exists.
            resolveInfo = referrers.get(0);
            ResolveInfo resolveInfoAppPackage = null;
            final String appPackageName = context.getPackageName();
            // the last receiver from the app's own package wins
            for (ResolveInfo info : referrers) {
                // A prefix match, so any package whose name begins with the app's package name
                // also counts as the app's own.
                if (info.activityInfo.packageName.startsWith(appPackageName)) {
                    resolveInfoAppPackage = info;
                    resolveInfo = resolveInfoAppPackage;
                }
            }
            // With the flag set and no app-package receiver, the result is null even if other
            // packages answer, and getReferrerInfo moves on to the next action.
            if (mCheckAppPackage)
                resolveInfo = resolveInfoAppPackage;
        }
        return resolveInfo;
    }
}
