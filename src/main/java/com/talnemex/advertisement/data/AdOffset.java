/*
 * Represents an ad offset either as a percent of the ad's duration or as an absolute value. It is
 * parsed from text such as "25%" and converted to milliseconds against a duration supplied at call
 * time.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.advertisement.utils.AdUtil;
import com.talnemex.baselib.parcelables.BaseParcelable;

/**
 * Immutable class that describes offset move.
 */
public class AdOffset extends BaseParcelable {
    public static final Parcelable.Creator<AdOffset> CREATOR = new Parcelable.Creator<AdOffset>() {
        @Override
        public AdOffset createFromParcel(Parcel source) {
            return new AdOffset(source);
        }

        @Override
        public AdOffset[] newArray(int size) {
            return new AdOffset[size];
        }
    };
    private final boolean mIsPercent;
    private final int mValue;

    private AdOffset(boolean isPercent, int value) {
        mIsPercent = isPercent;
        mValue = value;
    }

    private AdOffset(Parcel source) {
        mIsPercent = source.readInt() == 1;
        mValue = source.readInt();
    }

    /**
     * Percent offsets scale the given duration and truncate toward zero. For example, duration
     * 30000 with value 25 gives 30000 / 100 * 25 = 7500. Absolute offsets return mValue whatever
     * the duration.
     */
    public int getMilliseconds(int duration) {
        int offset;
        if (mIsPercent) {
            offset = (int) (duration / 100f * mValue);
        } else {
            offset = mValue;
        }
        return offset;
    }

    public boolean isPercent() {
        return mIsPercent;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsPercent ? 1 : 0);
        dest.writeInt(mValue);
    }

    public static AdOffset createPercent(int percent) {
        return new AdOffset(true, percent);
    }

    @Nullable
    public static AdOffset parse(String offset) {
        if (TextUtils.isEmpty(offset)) {
            return null;
        } else {
            // Only the text before the first "%" is parsed, so "25%" becomes 25 and anything after
            // the sign is ignored. Non-numeric text before the sign makes Integer.parseInt throw
            // NumberFormatException.
            int percentPosition = offset.indexOf("%");
            if (percentPosition < 0) {
                // Text without a percent sign is treated as an absolute value and converted by
                // AdUtil.parseDuration, with -1 as its second argument.
                return new AdOffset(false, AdUtil.parseDuration(offset, -1));
            } else {
                AdOffset adOffset;
                int percent = Integer.parseInt(offset.substring(0, percentPosition));
                adOffset = new AdOffset(true, percent);
                return adOffset;
            }
        }
    }
}
