/*
 * Exposes a genre's id, name and optional images.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Genre {

    @Nullable
    ImageMap getImages();

    @NonNull
    String getId();

    @NonNull
    String getName();
}
