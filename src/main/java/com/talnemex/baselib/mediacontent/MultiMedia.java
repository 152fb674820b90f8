/*
 * Defines the common parcelable contract for channels, episodes, events and movie metadata: id,
 * texts, purchase state, images, duration, year, rating, genres, certification ratings and plans.
 * Favourite state is read and changed through RxJava Observables that emit Booleans.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.RatingCompat;

import com.talnemex.baselib.parcelables.IImage;

import java.util.List;

import rx.Observable;

public interface MultiMedia extends Parcelable {

    /**
     * This numbering is separate from the IBase type codes, which start at 101.
     */
    int CHANNEL = 0;
    int MOVIE = 1;
    int EVENT = 2;

    @Override
    int describeContents();

    @NonNull
    String getId();

    @NonNull
    String getTitle();

    @NonNull
    String getSubtitle();

    @NonNull
    String getDescription();

    /**
     * Values are limited to the Plan availability constants by PurchaseState.
     */
    @PurchaseState
    int getPlanState();

    @NonNull
    ImageMap getImageMap();

    /**
     * The type argument takes a TvImage constant from 0 to 3.
     */
    @Nullable
    IImage getTvImage(@TvImage int type);

    int getDuration();

    @NonNull
    String getProductionYear();

    @NonNull
    RatingCompat getMediaRating();

    @NonNull
    List<? extends Genre> getGenres();

    @NonNull
    List<? extends CertificationRating> getCertificationRatings();

    @NonNull
    List<? extends Plan> getAvailablePlans();

    @NonNull
    Observable<Boolean> getFavouriteState();

    @NonNull
    Observable<Boolean> setFavouriteState(boolean favourite);
}
