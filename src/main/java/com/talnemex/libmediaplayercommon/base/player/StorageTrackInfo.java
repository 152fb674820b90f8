/*
 * Holds a stored track's id, duration and expiration value as public mutable fields and passes
 * them through a Parcel in the order id, duration, expiration. equals and hashCode cover all three
 * fields, with the double compared by its bit pattern.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.IKeepClassMembers;

public class StorageTrackInfo implements Parcelable, IKeepClassMembers {

    public String mId;
    public int mDuration;
    public double mExpirationDate;
    
    public StorageTrackInfo(String id, int duration, double expirationDate) {
        super();
        this.mId = id;
        this.mDuration = duration;
        this.mExpirationDate = expirationDate;
    }

    /**
     * Must read in the same order writeToParcel writes, or the int and double would be taken from
     * the wrong bytes.
     */
    private StorageTrackInfo(Parcel data) {
        super();
        mId = data.readString();
        mDuration =  data.readInt();
        mExpirationDate = data.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mDuration);
        dest.writeDouble(mExpirationDate);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mDuration;
        long temp;
        // Folds the double's 64 bits into 32 by xoring the high and low halves, matching the
        // bitwise comparison in equals.
        temp = Double.doubleToLongBits(mExpirationDate);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageTrackInfo other = (StorageTrackInfo) obj;
        if (mDuration != other.mDuration)
            return false;
        // Comparing bit patterns rather than using != makes NaN equal to NaN and tells 0.0 apart
        // from -0.0, which keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(mExpirationDate) != Double.doubleToLongBits(other.mExpirationDate))
            return false;
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!mId.equals(other.mId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "StorageTrackInfo [mId=" + mId + ", mDuration=" + mDuration + ", mExpirationDate=" + mExpirationDate + "]";
    }

    public static final Parcelable.Creator<StorageTrackInfo> CREATOR = new Parcelable.Creator<StorageTrackInfo>() {
        @Override
        public StorageTrackInfo createFromParcel(Parcel source) {
            return new StorageTrackInfo(source);
        }

        @Override
        public StorageTrackInfo[] newArray(int size) {
            return new StorageTrackInfo[size];
        }
    };
}
