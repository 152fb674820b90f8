/*
 * When the system reports a changed instance ID token, asks the shared PushTokenManager to fetch
 * and register a token again.
 */
package com.norvolin.tv.push.v2.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.norvolin.tv.push.v2.interfaces.PushTokenManager;

public class InstanceIdListenerServiceImpl extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        PushTokenManager.getInstance().refreshTokenIfNeeded();
    }
}
