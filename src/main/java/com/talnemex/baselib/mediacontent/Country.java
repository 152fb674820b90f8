/*
 * Exposes a country's id, display name and alpha-2 code.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;

public interface Country {
    @NonNull
    String getId();

    @NonNull
    String getName();

    @NonNull
    String getAlpha2();
}
