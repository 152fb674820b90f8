/*
 * Exposes a production company's id, image, name and original name, all declared non-null.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;

public interface ProductionCompany {

    @NonNull
    String getId();

    @NonNull
    IImage getImage();

    @NonNull
    String getName();

    @NonNull
    String getOriginalName();
}
