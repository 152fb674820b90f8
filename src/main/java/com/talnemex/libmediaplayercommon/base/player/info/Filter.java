/*
 * One rule set that says which devices receive a given Bundle of player extras. Each criterion is
 * a list of accepted entries: plain string lists are matched ignoring case, while api, app_ver and
 * build hold constraint strings. init parses those three once, on the first deviceFits call, into
 * operator caches. A device fits when every non-empty list has at least one matching entry. The
 * raw fields and extras travel through Parcel in a fixed order; the caches are not written and are
 * rebuilt after unparceling.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.IKeepClassMembers;

import java.util.Arrays;

public class Filter implements Parcelable, IKeepClassMembers {

	public static final String KEY_FILTER_HASH = "filter_hash";

	// Filter carrying the default player extras
	public static final Filter DEFAULT = new Filter();

	static {
		// DEFAULT has no criteria, so deviceFits returns true for any device.
		DEFAULT.extras = PlayerInfoUtils.getDefaultExtras();
	}

	/**
	 * revision takes part in equals and hashCode but not in matching.
	 */
	@SuppressWarnings("unused")
	private int revision = 0;

	@SuppressWarnings("unused")
	private String[] api;

	@SuppressWarnings("unused")
	private String[] app_ver;

	@SuppressWarnings("unused")
	private String[] app_package;

	@SuppressWarnings("unused")
	private String[] build;

	@SuppressWarnings("unused")
	private String[] hardware;

	@SuppressWarnings("unused")
	private String[] manufacturer;

	@SuppressWarnings("unused")
	private String[] brand;

	@SuppressWarnings("unused")
	private String[] device_id;

	@SuppressWarnings("unused")
	private String[] model;

	/**
	 * Returned by getExtras when this filter matches; created empty on first request if absent.
	 */
	@SuppressWarnings("unused")
	private Bundle extras;

	/**
	 * Parsed forms of api, app_ver and build, filled together by init.
	 */
	private IntOperator[] mApis;
	private ArrayOperator[] mAppVers;
	private IntOperator[] mBuilds;

	public Bundle getExtras() {
		if (extras == null) {
			extras = new Bundle();
		}
		// Stamps the hash of the criteria and revision into the bundle; extras are not part of
		// hashCode, so filters with equal criteria report the same value.
		extras.putInt(KEY_FILTER_HASH, hashCode());
		return extras;
	}

	/**
	 * Criteria are checked in a fixed order and the first failing one ends the check; a list that
	 * is null or empty places no restriction.
	 */
	public boolean deviceFits(Device device) {
		init();
		if (checkFilterFail(mApis, device.getApi())) {
			return false;
		}
		if (checkFilterFail(mAppVers, device.getAppVer())) {
			return false;
		}
		if (checkFilterFail(app_package, device.getPackage())) {
			return false;
		}
		if (checkFilterFail(mBuilds, device.getBuild())) {
			return false;
		}
		if (checkFilterFail(hardware, device.getHardware())) {
			return false;
		}
		if (checkFilterFail(manufacturer, device.getManufacturer())) {
			return false;
		}
		if (checkFilterFail(brand, device.getBrand())) {
			return false;
		}
		if (checkFilterFail(model, device.getModel())) {
			return false;
		}
		return !checkFilterFail(device_id, device.getDeviceId());
	}

	public Filter() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other misaligns every later field.
	 */
	private Filter(Parcel in) {
		super();
		this.revision = in.readInt();
		this.api = in.createStringArray();
		this.app_ver = in.createStringArray();
		this.app_package = in.createStringArray();
		this.build = in.createStringArray();
		this.hardware = in.createStringArray();
		this.manufacturer = in.createStringArray();
		this.brand = in.createStringArray();
		this.device_id = in.createStringArray();
		this.model = in.createStringArray();
		this.extras = in.readBundle();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(api);
		result = prime * result + Arrays.hashCode(app_package);
		result = prime * result + Arrays.hashCode(app_ver);
		result = prime * result + Arrays.hashCode(brand);
		result = prime * result + Arrays.hashCode(build);
		result = prime * result + Arrays.hashCode(device_id);
		result = prime * result + Arrays.hashCode(hardware);
		result = prime * result + Arrays.hashCode(manufacturer);
		result = prime * result + Arrays.hashCode(model);
		result = prime * result + revision;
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
		Filter other = (Filter) obj;
		if (!Arrays.equals(api, other.api))
			return false;
		if (!Arrays.equals(app_package, other.app_package))
			return false;
		if (!Arrays.equals(app_ver, other.app_ver))
			return false;
		if (!Arrays.equals(brand, other.brand))
			return false;
		if (!Arrays.equals(build, other.build))
			return false;
		if (!Arrays.equals(device_id, other.device_id))
			return false;
		if (!Arrays.equals(hardware, other.hardware))
			return false;
		if (!Arrays.equals(manufacturer, other.manufacturer))
			return false;
		if (!Arrays.equals(model, other.model))
			return false;
		if (revision != other.revision)
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "Filter [revision=" + revision + ", api="
				+ Arrays.toString(api) + ", app_ver=" + Arrays.toString(app_ver)
				+ ", app_package=" + Arrays.toString(app_package) + ", build="
				+ Arrays.toString(build) + ", hardware="
				+ Arrays.toString(hardware) + ", manufacturer="
				+ Arrays.toString(manufacturer) + ", brand="
				+ Arrays.toString(brand) + ", device_id="
				+ Arrays.toString(device_id) + ", model="
				+ Arrays.toString(model) + ", extras=" + extras + "]";
	}

	public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {

		@Override
		public Filter createFromParcel(Parcel source) {
			return new Filter(source);
		}

		@Override
		public Filter[] newArray(int size) {
			return new Filter[size];
		}
	};

	private void init() {
		if (mApis != null) {
			// Cache is initialized in one place, so if this flag is set, other
			// fields are also initialized
			// Check when you will add another field!!!
			return;
		}
		mApis = IntOperator.parse(api);
		mAppVers = ArrayOperator.parse(app_ver);
		mBuilds = IntOperator.parse(build);
	}

	/*
	 * * * * * * * * * * Parcelable * * * * * * * * * *
	 */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.revision);
		dest.writeStringArray(api);
		dest.writeStringArray(app_ver);
		dest.writeStringArray(app_package);
		dest.writeStringArray(build);
		dest.writeStringArray(hardware);
		dest.writeStringArray(manufacturer);
		dest.writeStringArray(brand);
		dest.writeStringArray(device_id);
		dest.writeStringArray(model);
		dest.writeBundle(extras);
	}

	/**
	 * Fails only when the list is non-empty and the current value is null or equals no entry,
	 * ignoring case: {"Pixel"} accepts "pixel".
	 */
	private static boolean checkFilterFail(String[] filters,
			String current) {
		if (filters == null || filters.length == 0) {
			return false;
		}
		if (current == null) {
			return true;
		}

		for (String filter : filters) {
			if (current.equalsIgnoreCase(filter)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule as the string overload, but an entry matches through BaseOperator.fits, so {"<19",
	 * ">=21"} accepts API 23 and rejects 20.
	 */
	private static <T> boolean checkFilterFail(
			BaseOperator<T>[] operators, T current) {
		if (operators == null || operators.length == 0) {
			return false;
		}
		if (current == null) {
			return true;
		}
		for (final BaseOperator<T> operator : operators) {
			if (operator.fits(current)) {
				return false;
			}
		}
		return true;
	}

}
