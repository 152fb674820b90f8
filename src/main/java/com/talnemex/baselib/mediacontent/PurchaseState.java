/*
 * Source-only IntDef that restricts MultiMedia.getPlanState to the three Plan availability
 * constants.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        Plan.AVAILABLE,
        Plan.NOT_AVAILABLE,
        Plan.PURCHASED
})
@Retention(RetentionPolicy.SOURCE)
public @interface PurchaseState {
}
