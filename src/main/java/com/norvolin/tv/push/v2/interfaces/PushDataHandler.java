package com.norvolin.tv.push.v2.interfaces;

import android.os.Bundle;

/**
 * An interface for handling push data.
 */
public interface PushDataHandler {
    /**
     * Handles push data restored from an opened push notification.
     *
     * @param data A handled push data
     */
    void handlePushData(Bundle data);
}
