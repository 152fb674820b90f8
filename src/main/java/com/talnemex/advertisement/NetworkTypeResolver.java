/*
 * Abstract source of the current network type, returned as one of three int constants.
 */
package com.talnemex.advertisement;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class NetworkTypeResolver {
    public static final int UNKNOWN = 0;
    public static final int WIFI = 1;
    public static final int CELL = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, WIFI, CELL})
    public @interface Type {
    }

    @Type
    public abstract int getNetworkType();
}
