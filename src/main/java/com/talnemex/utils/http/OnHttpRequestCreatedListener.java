package com.talnemex.utils.http;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Told when a task has built its request, before it is sent, so headers can still be added.
 */
public interface OnHttpRequestCreatedListener {
    /**
     * Receives the request object itself, so header changes apply to what is sent.
     */
    void onHttpRequestCreated(HttpRequestBase request);
}
