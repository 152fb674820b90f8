/*
 * Callback taking a VAST string and a flag to invalidate it.
 */
package com.talnemex.advertisement;

public interface VastHandler {
    void handleVast(String vast, boolean invalidateVast);
}
