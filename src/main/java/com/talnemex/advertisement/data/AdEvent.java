/*
 * Pairs a key with a URL as a Parcelable value. Both are public final fields, written to a Parcel
 * and read back in the order key, then URL.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

public final class AdEvent extends BaseParcelable {
    public static final Parcelable.Creator<AdEvent> CREATOR = new Parcelable.Creator<AdEvent>() {
        @Override
        public AdEvent createFromParcel(Parcel source) {
            return new AdEvent(source);
        }

        @Override
        public AdEvent[] newArray(int size) {
            return new AdEvent[size];
        }
    };
    public final String mKey;
    public final String mUrl;

    /**
     * Both values are stored as given, so a null key or URL is kept and parcelled as null.
     */
    public AdEvent(String key, String url) {
        mKey = key;
        mUrl = url;
    }

    private AdEvent(Parcel source) {
        mKey = source.readString();
        mUrl = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mUrl);
    }
}
