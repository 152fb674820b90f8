/*
 * Pairs an AdOffset with a URL as a Parcelable value. writeToParcel stores the offset first
 * through BaseParcelable's helper and then the URL. The Parcel constructor reads them back in the
 * same order using AdOffset.CREATOR.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

public class AdProgressEvent extends BaseParcelable {
    public static final Parcelable.Creator<AdProgressEvent> CREATOR = new Parcelable.Creator<AdProgressEvent>() {
        @Override
        public AdProgressEvent createFromParcel(Parcel source) {
            return new AdProgressEvent(source);
        }

        @Override
        public AdProgressEvent[] newArray(int size) {
            return new AdProgressEvent[size];
        }
    };
    private final AdOffset mOffset;
    private final String mUrl;

    /**
     * The offset is stored as given, so a percent offset becomes a time only when a caller applies
     * getMilliseconds with a duration.
     */
    public AdProgressEvent(AdOffset offset, String url) {
        mOffset = offset;
        mUrl = url;
    }

    private AdProgressEvent(Parcel source) {
        mOffset = readParcelableItem(source, AdOffset.CREATOR);
        mUrl = source.readString();
    }

    public String getUrl() {
        return mUrl;
    }

    public AdOffset getOffset() {
        return mOffset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParcelableItem(mOffset, flags, dest);
        dest.writeString(mUrl);
    }
}
