/*
 * Single-method callback for reporting a connection error; it carries no details.
 */
package com.talnemex.utils.http;

public interface OnConnectionErrorListener {
    void onConnectionError();
}
