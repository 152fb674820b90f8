/*
 * Picks the player extras for a device from an ordered list of Filters. It also sets an
 * adaptive_ignore flag when the device matches any adaptive_blacklist entry. Both arrays travel
 * through Parcel as typed arrays of Filter, filters first and adaptive_blacklist second.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.IKeepClassMembers;

import java.util.Arrays;

public class PageFilters implements Parcelable, IKeepClassMembers {

	public static final PageFilters DEFAULT = new PageFilters();
	static {
		// DEFAULT holds only Filter.DEFAULT, which every device fits, so it yields the default
		// extras for any device.
		DEFAULT.filters = new Filter[1];
		DEFAULT.filters[0] = Filter.DEFAULT;
	}

	@SuppressWarnings("unused")
	private Filter[] filters;

	@SuppressWarnings("unused")
	private Filter[] adaptive_blacklist;

	/**
	 * Returns null when filters is null or none fits; otherwise the first fitting filter in array
	 * order wins, so earlier entries take priority.
	 */
	public Bundle getExtrasForDevice(Device device) {
		if (filters == null) {
			return null;
		}
		boolean adaptiveIgnore = false;
		if (adaptive_blacklist != null) {
			// The loop keeps scanning after a match; the flag is true if any entry fits.
			for (int i = 0, size = adaptive_blacklist.length; i < size; i++) {
				if (adaptive_blacklist[i].deviceFits(device)) {
					adaptiveIgnore = true;
				}
			}
		}

		for (int i = 0, size = filters.length; i < size; i++) {
			if (filters[i].deviceFits(device)) {
				final Bundle result = filters[i].getExtras();
				// Written into the matching filter's own Bundle, so the flag stays on that filter
				// until the next call sets it again.
				result.putBoolean("adaptive_ignore", adaptiveIgnore);
				return result;
			}
		}
		return null;
	}

	public PageFilters() {
		super();
	}

	private PageFilters(Parcel in) {
		super();
		this.filters = in.createTypedArray(Filter.CREATOR);
		this.adaptive_blacklist = in.createTypedArray(Filter.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(filters, flags);
		dest.writeTypedArray(adaptive_blacklist, flags);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(filters);
		result += Arrays.hashCode(adaptive_blacklist);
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
		PageFilters other = (PageFilters) obj;
		if (!Arrays.equals(filters, other.filters))
			return false;
		if (!Arrays.equals(adaptive_blacklist, other.adaptive_blacklist))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "PageFilters [filters=" + Arrays.toString(filters) + "\", adaptive_blacklist="
				+ Arrays.toString(adaptive_blacklist) + "]";

	}

	public static final Creator<PageFilters> CREATOR = new Creator<PageFilters>() {

		@Override
		public PageFilters createFromParcel(Parcel source) {
			return new PageFilters(source);
		}

		@Override
		public PageFilters[] newArray(int size) {
			return new PageFilters[size];
		}
	};

}
