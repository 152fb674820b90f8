/*
 * Routes a page action either to an Activity, started or reused, or to a local broadcast. Setup
 * calls register activities, intent actions, action aliases and the main activity; showPage then
 * rewrites the action through the alias map, tries registered activities first and intent actions
 * second, and reports whether anything handled it. An activity that already is the target and
 * implements PageViewer shows the page itself instead of being restarted, and the set of page
 * activities decides whether a parent task stack is built.
 */
package com.talnemex.pagemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.TaskStackBuilder;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

import java.util.HashMap;
import java.util.HashSet;

public class PageManager {

    /**
     * Only the presence of this key in the extras matters; its value is never read.
     */
    public final static String WITHOUT_TASK_STACK = "without_task_stack";

    /**
     * Extras key under which showPage stores the resolved action before starting or delegating to
     * an activity.
     */
    public final static String PAGE = "page";
    /**
     * Extras key for a nested Bundle passed as activity options when starting; if it is absent the
     * options are null.
     */
    public final static String TRANSITION = "transition";

    private final HashMap<String, String> mActionsMap = new HashMap<>();
    private final HashSet<String> mIntentsActions = new HashSet<>();
    private final HashMap<String, ActivityEntry> mActivities = new HashMap<>();
    /**
     * Every class ever passed to registerActivity; re-registering an action keeps the old class
     * here, so the set only grows.
     */
    private final HashSet<Class<? extends Activity>> mPageActivities = new HashSet<>();

    private FragmentPageRegistryBase mFragmentPageRegistry;

    private Class<? extends Activity> mMainActivity;

    private static PageManager sInstance;

    public static PageManager getInstance() {
        if (sInstance == null)
            sInstance = new PageManager();
        return sInstance;
    }

    private PageManager() {
    }

    public void setFragmentPageRegistry(FragmentPageRegistryBase registry) {
        mFragmentPageRegistry = registry;
    }

    public void registerMainActivity(Class<? extends Activity> mainActivity) {
        mMainActivity = mainActivity;
    }

    public void registerActivity(String action, Class<? extends Activity> activity) {
        registerActivity(action, activity, 0);
    }

    public void registerActivity(String action, Class<? extends Activity> activity, int flags) {
        mActivities.put(action, new ActivityEntry(activity, flags));
        mPageActivities.add(activity);
    }

    public void registerIntentAction(String action) {
        mIntentsActions.add(action);
    }

    /**
     * Aliases resolve one step only: with a mapped to b and b mapped to c, showPage("a") looks up
     * "b", not "c".
     */
    public void mapAction(String from, String to) {
        mActionsMap.put(from, to);
    }

    public Class<? extends Activity> getActivityForPage(String action) {
        final ActivityEntry entry = mActivities.get(action);
        return entry == null ? null : entry.activity;
    }

    /**
     * Checks registered activities only, without applying the alias map and ignoring intent
     * actions.
     */
    public boolean hasPage(String action) {
        return mActivities.get(action) != null;
    }

    public boolean showPage(String action) {
        return showPage(action, null);
    }
    public boolean showPage(String action, Bundle extras) {
        return showPage(LastStartedActivityLink.getActivity(), action, extras);
    }

    public boolean showPage(Activity currentActivity, String action) {
        return showPage(currentActivity, action, null);
    }

    public boolean showPage(Activity currentActivity, String action, Bundle extras) {
        return showPage(currentActivity, action, extras, 0);
    }

    /**
     * Returns true when the activity branch ran or a broadcast was sent, and false for a null
     * activity, an unknown action or a missing broadcast manager.
     */
    public boolean showPage(Activity currentActivity, String action, Bundle extras, int additionalFlags) {
        if (currentActivity == null)
            return false;

        if (mActionsMap.containsKey(action))
            action = mActionsMap.get(action);

        LogTv.d(this, "trying to show page", action);

        final ActivityEntry activityData = mActivities.get(action);
        if (activityData != null) {
            if (extras == null)
                extras = new Bundle();

            extras.putString(PAGE, action);

            // Reuse needs both conditions: the current activity is an instance of the target class
            // (a subclass counts) and implements PageViewer; otherwise a new Intent starts the
            // target.
            if (activityData.activity.isInstance(currentActivity) && (currentActivity instanceof PageViewer)) {
                ((PageViewer) currentActivity).showPage(action, extras);
            } else {
                final Intent intent = new Intent(currentActivity, activityData.activity);

                // Caller flags are OR-ed with the flags given at registration, so NEW_TASK from
                // registration plus CLEAR_TOP from the caller sets both.
                intent.addFlags(additionalFlags | activityData.flags);
                intent.setAction(action);
                intent.putExtras(extras);

                final Bundle transitionBundle = extras.getBundle(TRANSITION);

                // Starts directly when already inside a page activity, when going to the main
                // activity, or when WITHOUT_TASK_STACK is present; otherwise TaskStackBuilder also
                // creates the target's declared parent activities so Back leads through them.
                if (mPageActivities.contains(currentActivity.getClass()) || activityData.activity == mMainActivity || extras.containsKey(PageManager.WITHOUT_TASK_STACK))
                    ActivityCompat.startActivity(currentActivity, intent, transitionBundle);
                else
                    TaskStackBuilder.create(currentActivity).addNextIntentWithParentStack(intent).startActivities(transitionBundle);
            }
            return true;
        } else if (mIntentsActions.contains(action)) {
            final TvLocalBroadcastManager broadcastManager = TvLocalBroadcastManager.getInstanceSilent();
            if (broadcastManager != null) {
                final Intent intent = new Intent(action);
                if (extras != null)
                    intent.putExtras(extras);
                broadcastManager.sendBroadcast(intent);
                return true;
            }
        }

        return false;
    }

    public String getPageId(String action, Bundle params) {
        if (mFragmentPageRegistry == null)
            return null;
        else
            return mFragmentPageRegistry.getPageId(action, params);
    }

    /**
     * Holds every registered activity action but neither intent actions nor alias sources;
     * priority -20 is below the default 0, so default-priority receivers get ordered broadcasts
     * first.
     */
    public IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();

        for (String action : mActivities.keySet()) {
            filter.addAction(action);
        }

        filter.setPriority(-20);

        return filter;
    }

    private static final class ActivityEntry {
        private final Class<? extends Activity> activity;
        private final int flags;

        private ActivityEntry(Class<? extends Activity> activity, int flags) {
            this.activity = activity;
            this.flags = flags;
        }
    }

    public interface PageViewer{
        void showPage(String action, Bundle params);
    }
}
