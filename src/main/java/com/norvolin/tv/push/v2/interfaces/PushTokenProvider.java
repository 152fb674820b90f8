/*
 * Source of push tokens, which PushTokenManager fetches lazily as a Single.
 */
package com.norvolin.tv.push.v2.interfaces;

import rx.Single;

public interface PushTokenProvider {
    Single<String> getToken();
}
