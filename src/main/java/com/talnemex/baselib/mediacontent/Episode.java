/*
 * Extends MultiMedia with an episode's series, quotes, original name, episode and season numbers,
 * release date string, watch progress percentage and soon flag.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public interface Episode<T extends MultimediaStream, V extends Parcelable, C extends BaseItemsCollection> extends MultiMedia {

    @NonNull
    Series getSeries();

    @NonNull
    List<? extends Quote> getQuotes();

    @NonNull
    String getOriginalName();

    int getEpisodeNumber();

    int getSeasonNumber();

    @NonNull
    String getReleaseDate();

    float getWatchProgressInPercents();

    boolean isSoon();
}
