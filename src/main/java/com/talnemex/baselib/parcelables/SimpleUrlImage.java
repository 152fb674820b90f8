/*
 * Wraps a single URL string as an IImage: every URL getter returns that string unchanged, whatever
 * size or scale type is asked for, with null turned into an empty string. Dimensions and refresh
 * rates are always 0, and only the string goes into the parcel.
 */
package com.talnemex.baselib.parcelables;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

public class SimpleUrlImage extends BaseItem implements IImage {

    private String url;

    protected SimpleUrlImage(Parcel in) {
        this.url = in.readString();
    }

    public SimpleUrlImage(String url) {
        this.url = url;
    }

    /**
     * Used only for EMPTY, whose url stays null, so getUrl returns "".
     */
    private SimpleUrlImage() {

    }

    @NonNull
    public String getUrl() {
        return url != null ? url : "";
    }

    /**
     * describeContents is inherited as 0, so writeParcelableItem tags a SimpleUrlImage with 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<SimpleUrlImage> CREATOR = new Parcelable.Creator<SimpleUrlImage>() {
        @Override
        public SimpleUrlImage createFromParcel(Parcel source) {
            return new SimpleUrlImage(source);
        }

        @Override
        public SimpleUrlImage[] newArray(int size) {
            return new SimpleUrlImage[size];
        }
    };

    @Override
    public String getImageUrl() {
        return getUrl();
    }

    @Override
    public String getTemplateUrl() {
        return getUrl();
    }

    /**
     * Width and height are ignored; the stored URL carries no size template.
     */
    @Override
    public String getImageUrl(int width, int height) {
        return getUrl();
    }

    @Override
    public String getImageUrl(int width, int height, ImageView.ScaleType scaleType) {
        return getUrl();
    }

    @Override
    public int getOriginalWidth() {
        return 0;
    }

    @Override
    public int getOriginalHeight() {
        return 0;
    }

    @Override
    public int getRefreshRate() {
        return 0;
    }

    @Override
    public int getRefreshRate(TimeUnit timeUnit) {
        return 0;
    }

    /**
     * Returns false even for EMPTY.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public static final SimpleUrlImage EMPTY = new SimpleUrlImage();
}
