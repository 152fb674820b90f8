/*
 * Immutable name/value pair that serves as an Apache NameValuePair and can be written to an
 * Android Parcel. The name is written before the value and read back in the same order. Comparison
 * looks only at the name.
 */
package com.talnemex.utils.http;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;

public class ParcNVPair implements Parcelable, Comparable<ParcNVPair>, NameValuePair {
    public static final Parcelable.Creator<ParcNVPair> CREATOR = new Parcelable.Creator<ParcNVPair>() {

        @Override
        public ParcNVPair[] newArray(int size) {
            return new ParcNVPair[size];
        }

        @Override
        public ParcNVPair createFromParcel(Parcel in) {
            return new ParcNVPair(in);
        }
    };

    private final String mName;
    private final String mValue;

    public ParcNVPair(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * Must read in the order writeToParcel writes: name, then value.
     */
    protected ParcNVPair(Parcel in) {
        mName = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    /**
     * Pairs with the same name compare as equal whatever their values; a null name throws
     * NullPointerException.
     */
    @Override
    public int compareTo(ParcNVPair another) {
        return mName.compareTo(another.mName);
    }
}
