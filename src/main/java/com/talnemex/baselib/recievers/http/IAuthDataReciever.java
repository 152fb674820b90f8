package com.talnemex.baselib.recievers.http;

import android.os.Bundle;

/**
 * Takes the authorization data that later requests carry.
 */
public interface IAuthDataReciever {
    /**
     * Returns true when the stored data changed.
     */
    boolean setAuthData(Bundle data);
}
