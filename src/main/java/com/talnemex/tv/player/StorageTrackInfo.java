/*
 * Holds a track id, a duration and an expiration value and carries them between Android components
 * as a Parcelable. writeToParcel and the private Parcel constructor, reached through CREATOR, must
 * handle the fields in the same order (string, then int, then double), or the unparcelled object
 * gets shifted values. equals and hashCode use the same three fields, so equal objects hash alike.
 */
package com.talnemex.tv.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

public class StorageTrackInfo extends BaseParcelable implements Parcelable {

	public String mId;
	public int mDuration;
	public double mExpirationDate;

	public StorageTrackInfo(String id, int duration, double expirationDate) {
		mId = id;
		mDuration = duration;
		mExpirationDate = expirationDate;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so adding a field means changing both
	 * together.
	 */
	private StorageTrackInfo(Parcel in) {
		mId = in.readString();
		mDuration = in.readInt();
		mExpirationDate = in.readDouble();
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
		temp = Double.doubleToLongBits(mExpirationDate);
		// Folds the 64 bits of the double into an int by XORing its high and low halves, matching
		// the bitwise comparison in equals.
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
		// Comparing raw bits makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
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
		StringBuilder builder = new StringBuilder();
		builder.append("StorageTrackInfo [mId=");
		builder.append(mId);
		builder.append(", mDuration=");
		builder.append(mDuration);
		builder.append(", mExpirationDate=");
		builder.append(mExpirationDate);
		builder.append("]");
		return builder.toString();
	}

	public static final Parcelable.Creator<StorageTrackInfo> CREATOR = new Creator<StorageTrackInfo>() {
		@Override
		public StorageTrackInfo createFromParcel(Parcel in) {
			return new StorageTrackInfo(in);
		}

		@Override
		public StorageTrackInfo[] newArray(int size) {
			return new StorageTrackInfo[size];
		}
	};

}
