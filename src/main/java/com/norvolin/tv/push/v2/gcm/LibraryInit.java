/*
 * On its broadcast, wires push handling into the app: PushTokenManager gets the app's preferences
 * and an instance ID token provider, and PushManager starts tracking activities so opened
 * notifications can be captured.
 */
package com.norvolin.tv.push.v2.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvolin.tv.push.v2.interfaces.PushManager;
import com.norvolin.tv.push.v2.interfaces.PushTokenManager;
import com.talnemex.baselib.app.ApplicationBase;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushTokenManager.getInstance().setSharedPreferences(ApplicationBase.getInstance().getSharedPreferences());
        PushTokenManager.getInstance().setPushTokenProvider(new InstanceIdTokenProvider());
        PushManager.getInstance().registerActivityLifecycleCallback(ApplicationBase.getInstance());
    }
}
