/*
 * Tracks the earliest offset of each kind, percent and millisecond, separately, and reports the
 * smaller of the two once they are converted to milliseconds for a given duration. It can be
 * passed through a Parcel.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

public class MinOffset extends BaseParcelable {
    public static final Parcelable.Creator<MinOffset> CREATOR = new Parcelable.Creator<MinOffset>() {
        public MinOffset createFromParcel(Parcel in) {
            return new MinOffset(in);
        }

        public MinOffset[] newArray(int size) {
            return new MinOffset[size];
        }
    };
    private AdOffset mPercentOffset;
    private AdOffset mMsOffset;

    /**
     * Reads the two offsets in the same order writeToParcel writes them, percent first.
     */
    public MinOffset(Parcel in) {
        mPercentOffset = readParcelableItem(in, AdOffset.CREATOR);
        mMsOffset = readParcelableItem(in, AdOffset.CREATOR);
    }

    public MinOffset() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParcelableItem(mPercentOffset, flags, dest);
        writeParcelableItem(mMsOffset, flags, dest);
    }

    /**
     * Keeps the smaller raw value within each kind; null is ignored and a tie keeps the offset
     * already stored.
     */
    public void addOffset(final AdOffset offset) {
        if (offset == null)
            return;
        if (offset.isPercent()) {
            if (mPercentOffset == null || mPercentOffset.getValue() > offset.getValue())
                mPercentOffset = offset;
        } else if (mMsOffset == null || mMsOffset.getValue() > offset.getValue())
            mMsOffset = offset;
    }


    /**
     * Converts the stored offsets to milliseconds against duration and returns the smaller. For
     * example, a percent offset that converts to 6000 and a millisecond offset of 5000 give 5000.
     * Returns -1 when no offset was ever added.
     */
    public int calculateOffset(final int duration) {
        if (mPercentOffset != null) {
            if (mMsOffset != null)
                return Math.min(mMsOffset.getMilliseconds(duration), mPercentOffset.getMilliseconds(duration));
            return mPercentOffset.getMilliseconds(duration);
        } else if (mMsOffset != null) {
            return mMsOffset.getMilliseconds(duration);
        }
        return -1;
    }
}
