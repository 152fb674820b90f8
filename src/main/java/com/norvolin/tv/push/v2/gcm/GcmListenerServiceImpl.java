/*
 * Receives each downstream push delivered to the app and forwards its data bundle to the shared
 * PushManager, which decides what to show.
 */
package com.norvolin.tv.push.v2.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.norvolin.tv.push.v2.interfaces.PushManager;

public class GcmListenerServiceImpl extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        PushManager.getInstance().handlePushMessage(this, data);
    }
}
