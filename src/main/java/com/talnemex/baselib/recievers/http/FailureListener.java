package com.talnemex.baselib.recievers.http;

import android.os.Bundle;

/**
 * Told when a request could not be done; extras are those of the request.
 */
public interface FailureListener {
    /**
     * Extras let the listener tell which request failed.
     */
    void onFailure(Bundle extras);
}
