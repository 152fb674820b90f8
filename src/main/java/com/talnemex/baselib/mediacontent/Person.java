/*
 * Exposes a person's id, full name and optional images; CastMember.Extractor joins the full names.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Person {
    @Nullable
    ImageMap getImages();

    @NonNull
    String getId();

    @NonNull
    String getFullName();
}
