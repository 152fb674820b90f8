/*
 * Describes a plan with id, type, cost text, expiration timestamp and images; the three
 * availability constants feed PurchaseState.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Plan {

    int NOT_AVAILABLE = 0;
    int AVAILABLE = 1;
    int PURCHASED = 2;

    @NonNull
    String getId();

    int getType();

    @NonNull
    String getCostWithCurrency();

    int getExpirationTimestamp();

    @NonNull
    ImageMap getImageMap();

    /**
     * SVOD, TVOD and COMPLEX are the values the Type annotation accepts.
     */
    int SVOD = 0;
    int TVOD = 1;
    int COMPLEX = 2;

    @IntDef({SVOD, TVOD, COMPLEX})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
