/*
 * Extends MultiMedia with a channel's EPG id, language, rating, live preview image and catch-up
 * period.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;

public interface Channel<T extends MultimediaStream, V extends Parcelable, C extends BaseItemsCollection> extends MultiMedia {

    @NonNull
    String getEpgId();

    @NonNull
    Language getLanguage();

    @NonNull
    Rating getRating();

    @NonNull
    IImage getLivePreview();

    long getCatchupPeriod();
}
