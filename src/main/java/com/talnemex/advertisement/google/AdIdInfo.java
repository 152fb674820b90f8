/*
 * Holds an advertising identifier and its limit-ad-tracking flag as a Parcelable value so it can
 * travel in Intents or Bundles. CREATOR rebuilds instances through the Parcel constructor, which
 * must read fields in the same order that writeToParcel writes them.
 */
package com.talnemex.advertisement.google;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

public class AdIdInfo extends BaseParcelable {

    public static final Parcelable.Creator<AdIdInfo> CREATOR = new Parcelable.Creator<AdIdInfo>() {
        @Override
        public AdIdInfo createFromParcel(Parcel in) {
            return new AdIdInfo(in);
        }

        @Override
        public AdIdInfo[] newArray(int size) {
            return new AdIdInfo[size];
        }
    };

    private boolean limitAdTrackingEnabled;
    private String advertisingId;

    /**
     * Reads the id string first, then one byte where any non-zero value means tracking is limited;
     * swapping this order would misread parcels written by writeToParcel.
     */
    protected AdIdInfo(Parcel in) {
        this.advertisingId = in.readString();
        this.limitAdTrackingEnabled = in.readByte() != 0;
    }

    public AdIdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    public @NonNull
    String getAdvertisingId() {
        // Never returns null: a missing id becomes an empty string, though toString still prints
        // the raw field.
        return advertisingId == null ? "" : advertisingId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.advertisingId);
        dest.writeByte(this.limitAdTrackingEnabled ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "AdInfo{"
                + "advertisingId='" + advertisingId + '\''
                + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled
                + '}';
    }
}
