/*
 * A parcelable season with id, name, year and number; its episodes share the season's three type
 * parameters.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public interface SeasonWithEpisodes<T extends MultimediaStream, V extends Parcelable, C extends BaseItemsCollection> extends Parcelable {
    @NonNull
    String getSeasonID();

    @NonNull
    String getSeasonName();

    @NonNull
    String getYear();

    int getSeasonNumber();

    @NonNull
    List<? extends Episode<T, V, C>> getEpisodes();
}
