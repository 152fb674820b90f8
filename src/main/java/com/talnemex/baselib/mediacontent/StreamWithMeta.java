/*
 * Carries a stream, optional metadata and an argument Bundle as one Parcelable. writeToParcel
 * writes stream, meta and args in the order the parcel constructor reads them back, so both sides
 * must change together.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class StreamWithMeta<S extends MultimediaStream, M extends Parcelable> implements Parcelable {
    private S stream;
    private M meta;
    private Bundle args;

    protected StreamWithMeta(Parcel in) {
        // Both nested parcelables are loaded with this class's class loader; meta may come back
        // null because writeParcelable accepts null.
        stream = in.readParcelable(getClass().getClassLoader());
        meta = in.readParcelable(getClass().getClassLoader());
        args = in.readBundle(getClass().getClassLoader());
    }

    public StreamWithMeta(@NonNull S stream, @Nullable M meta, @NonNull Bundle args) {
        this.stream = stream;
        this.meta = meta;
        this.args = args;
    }

    /**
     * The CREATOR is declared with the raw type, so callers receive StreamWithMeta without its
     * type arguments and must cast.
     */
    public static final Parcelable.Creator<StreamWithMeta> CREATOR = new Parcelable.Creator<StreamWithMeta>() {
        @Override
        public StreamWithMeta createFromParcel(Parcel in) {
            return new StreamWithMeta(in);
        }

        @Override
        public StreamWithMeta[] newArray(int size) {
            return new StreamWithMeta[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports the stream's describeContents value; meta and args are not consulted.
        return stream.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stream, flags);
        dest.writeParcelable(meta, flags);
        dest.writeBundle(args);
    }

    public S getStream() {
        return stream;
    }

    @Nullable
    public M getMeta() {
        return meta;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }
}
