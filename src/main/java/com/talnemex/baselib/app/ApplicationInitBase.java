/*
 * Base for startup routines that can run either as a Runnable or as a BroadcastReceiver. Both
 * entry points call init with the application singleton cast to T, and onReceive ignores its
 * intent. Helpers build priority-ordered intent filters and register receivers with a
 * TvLocalBroadcastManager.
 */
package com.talnemex.baselib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.utils.TvLocalBroadcastManager;

public abstract class ApplicationInitBase<T extends ApplicationBase> extends BroadcastReceiver implements Runnable {

    /**
     * Actions built from this prefix end up like ".handle_send_log" and ".handle_web_target".
     */
    private static final String INTENT_FILTER_PREFIX = ".handle";
    public static final String ACTION_SMS_RECEIVED = "sms_received";
    public static final String INTENT_FILTER_SEND_LOG = INTENT_FILTER_PREFIX + "_send_log";
    public static final String INTENT_FILTER_SEND_URL = ".page_send_url";
    public static final String INTENT_FILTER_WEB_TARGET_HANDLER = INTENT_FILTER_PREFIX + "_web_target";
    public static final String INTENT_FILTER_ACTION = INTENT_FILTER_PREFIX + "_action";
    public static final String INTENT_FILTER_CONNECTION_CHANGED = INTENT_FILTER_PREFIX + "_connection_changed";
    public static final String INTENT_FILTER_USER_AUTH_RESULT = INTENT_FILTER_PREFIX + "_user_auth_result";
    public static final String INTENT_FILTER_PUSH_TOKEN_CREATED = "if_push_token_created";

    public static final String INTENT_FILTER_CUSTOM_SHARE = ".custom_share";

    @Override
    public void run() {
        // Cast to T is unchecked, so T must match the running application class or init's use of
        // it fails.
        init(ApplicationBase.<T>getTypedInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init(ApplicationBase.<T> getTypedInstance());
    }

    /**
     * The priority sets the delivery order among receivers; with no actions the filter matches
     * nothing.
     */
    protected IntentFilter buildIntentFilter(int priority, String... filters) {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(priority);
        for (String s : filters) {
            filter.addAction(s);
        }
        return filter;
    }
    
    protected void registerReciever(TvLocalBroadcastManager localBroadcastManager, BroadcastReceiver broadcastReceiver, int priority, String... actions) {
        final IntentFilter filter = buildIntentFilter(priority, actions);
        filter.setPriority(priority);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }
    
    /**
     * Subclasses do their registrations here; it runs once per run or onReceive call.
     */
    protected abstract void init(T application);
}
