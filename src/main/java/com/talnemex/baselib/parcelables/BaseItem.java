/*
 * Adds string size estimates at two bytes per char, and lists of parcelables in which each entry
 * is a tag plus a body and is read back only as an AdTracking.
 */
package com.talnemex.baselib.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.advertisement.data.AdTracking;

import java.util.List;

/**
 * <p/>
 * Class defines base parcelable to use
 */
@Deprecated
public abstract class BaseItem extends BaseParcelable {

	protected int getStringSize(String str) {
		return str == null ? 0 : str.length() * 2;
	}

	/**
	 * Null entries are skipped, so {"ab", null, "c"} gives 2 * 3 = 6.
	 */
	protected int getStringsSize(String... strings) {
		if (strings == null) {
			return 0;
		}
		int n = strings.length;
		if (n == 0) {
			return 0;
		}
		int size = 0;
		for (String s : strings) {
			if (s != null) {
				size += s.length();
			}
		}
		return 2 * size;
	}

	/**
	 * Only the tag 105 is read as an AdTracking; any other tag returns null and reads nothing
	 * more.
	 */
	protected static Parcelable readParcelableItem(Parcel in) {
		final int val = in.readInt();
		if (val != 105) {
			return null;
		}
		return AdTracking.CREATOR.createFromParcel(in);
	}

	protected static void readParcelableList(Parcel in, List<Parcelable> target) {
		final int count = in.readInt();
		for (int i = 0; i < count; i++) {
			target.add(readParcelableItem(in));
		}
	}

	/**
	 * items must not be null; the count goes first so readParcelableList knows how many entries
	 * follow.
	 */
	protected static void writeParcelableList(Parcel dest, List<Parcelable> items, int flag) {
		dest.writeInt(items.size());
		for (Parcelable p : items) {
			writeParcelableItem(p, flag, dest);
		}
	}
}
