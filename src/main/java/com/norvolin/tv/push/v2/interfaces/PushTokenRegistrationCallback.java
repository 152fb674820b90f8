/*
 * Receives each fetched token, which may be null, right after it is stored.
 */
package com.norvolin.tv.push.v2.interfaces;

public interface PushTokenRegistrationCallback {
    void registerPushToken(String token);
}
