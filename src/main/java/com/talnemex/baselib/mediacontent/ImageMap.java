/*
 * Looks up an image by tags or by type; a single string argument selects the type overload.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.Nullable;

import com.talnemex.baselib.parcelables.IImage;

public interface ImageMap {

    @Nullable
    IImage getImage(String... tags);
    @Nullable
    IImage getImage(String type);
}
