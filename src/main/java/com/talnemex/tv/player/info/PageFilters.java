/*
 * Chooses the extras for a device from an ordered list of Filter rules. The first filter that fits
 * the device supplies its extras Bundle. A separate list of filters decides the "adaptive_ignore"
 * flag added to that Bundle. Both lists are parcelled in the same order they are read.
 */
package com.talnemex.tv.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IKeepClassMembers;

import java.util.Arrays;

public class PageFilters extends BaseParcelable implements IKeepClassMembers {

	public static final PageFilters DEFAULT;

	public static final Parcelable.Creator<PageFilters> CREATOR = new Parcelable.Creator<PageFilters>() {

		@Override
		public PageFilters createFromParcel(Parcel source) {
			return new PageFilters(source);
		}

		@Override
		public PageFilters[] newArray(int size) {
			return new PageFilters[size];
		}
	};

	private Filter[] filters;
	private Filter[] adaptive_blacklist;

	public PageFilters() {

	}

	private PageFilters(Parcel in) {
		filters = in.createTypedArray(Filter.CREATOR);
		adaptive_blacklist = in.createTypedArray(Filter.CREATOR);
	}

	/**
	 * Returns null when there is no filter list or none fits. Every blacklist entry is tested even
	 * after a match, so each one gets parsed, and one fit is enough to set the flag.
	 */
	public Bundle getExtrasForDevice(Device device) {
		if (filters == null) {
			return null;
		}
		boolean adaptive = false;
		if (adaptive_blacklist != null) {
			for (int i = 0, len = adaptive_blacklist.length; i < len; i++) {
				if (adaptive_blacklist[i].deviceFits(device)) {
					adaptive = true;
				}
			}
		}
		for (int i = 0, len = filters.length; i < len; i++) {
			if (filters[i].deviceFits(device)) {
				// This is the filter's own Bundle, so the flag written below stays in it for later
				// calls.
				Bundle extras = filters[i].getExtras();
				extras.putBoolean("adaptive_ignore", adaptive);
				return extras;
			}
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(filters, flags);
		dest.writeTypedArray(adaptive_blacklist, flags);
	}

	@Override
	public int hashCode() {
		return 31 + Arrays.hashCode(filters) + Arrays.hashCode(adaptive_blacklist);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PageFilters other = (PageFilters) obj;
		if (!Arrays.equals(filters, other.filters)) {
			return false;
		}
		if (!Arrays.equals(adaptive_blacklist, other.adaptive_blacklist)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "PageFilters ["
				+ "filters=" + Arrays.toString(filters)
				+ "\", adaptive_blacklist=" + Arrays.toString(adaptive_blacklist)
				+ "]";
	}

	static {
		// Holds one default filter with no rules, so DEFAULT fits every device and returns the
		// default extras with adaptive_ignore false.
		DEFAULT = new PageFilters();
		DEFAULT.filters = new Filter[1];
		DEFAULT.filters[0] = Filter.DEFAULT;
	}

}
