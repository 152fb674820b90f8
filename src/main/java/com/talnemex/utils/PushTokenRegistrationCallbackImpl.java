/*
 * Ignores the received token and asks TokenAuthenticator to request the device token
 * asynchronously.
 */
package com.talnemex.utils;

import com.norvolin.tv.push.v2.interfaces.PushTokenRegistrationCallback;
import com.talnemex.api.TokenAuthenticator;

public class PushTokenRegistrationCallbackImpl implements PushTokenRegistrationCallback {

    @Override
    public void registerPushToken(String token) {
        TokenAuthenticator.getInstance().requestDeviceTokenAsync();
    }
}
