/*
 * Holds one targeting rule: lists of accepted values for each device property, a revision number
 * and an extras Bundle. deviceFits passes only when every non-empty list has at least one entry
 * matching the device, so entries within a list are alternatives and the lists are combined with
 * AND. The api, app_ver and build lists hold operator strings such as ">=21" and are parsed lazily
 * by init(). The other lists match by case-insensitive equality. Only the raw lists, revision and
 * extras are parcelled, and the parsed arrays are rebuilt on first use.
 */
package com.talnemex.tv.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IKeepClassMembers;

import java.util.Arrays;

public class Filter extends BaseParcelable implements IKeepClassMembers {

	public static final String KEY_FILTER_HASH = "filter_hash";

	public static final Filter DEFAULT;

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

	/**
	 * Takes part in hashCode and equals but in no device check, so changing it changes the hash
	 * stored in the extras.
	 */
	private int revision;

	private String[] api;
	private String[] app_ver;
	private String[] app_package;
	private String[] build;
	private String[] hardware;
	private String[] manufacturer;
	private String[] brand;
	private String[] device_id;
	private String[] model;
	private Bundle extras;

	/**
	 * Parsed forms of api, app_ver and build, filled by init(). They stay null until the first
	 * deviceFits call.
	 */
	private IntOperator[] mApis;
	private ArrayOperator[] mAppVers;
	private IntOperator[] mBuilds;

	public Filter() {

	}

	/**
	 * Reads fields in the same order writeToParcel writes them, so the two must change together.
	 */
	private Filter(Parcel in) {
		revision = in.readInt();
		api = in.createStringArray();
		app_ver = in.createStringArray();
		app_package = in.createStringArray();
		build = in.createStringArray();
		hardware = in.createStringArray();
		manufacturer = in.createStringArray();
		brand = in.createStringArray();
		device_id = in.createStringArray();
		model = in.createStringArray();
		extras = in.readBundle();
	}

	/**
	 * Creates the Bundle on first use and stamps it with this filter's hash on each call. The same
	 * instance is returned, and callers write into it directly.
	 */
	public Bundle getExtras() {
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putInt(KEY_FILTER_HASH, hashCode());
		return extras;
	}

	/**
	 * Checks run in a fixed order and stop at the first list that rejects the device. For example,
	 * api {">=21"} with a device on API 19 fails at the first check.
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
		if (checkFilterFail(device_id, device.getDeviceId())) {
			return false;
		}

		return true;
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
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Filter other = (Filter) obj;
		if (!Arrays.equals(api, other.api)) {
			return false;
		}
		if (!Arrays.equals(app_package, other.app_package)) {
			return false;
		}
		if (!Arrays.equals(app_ver, other.app_ver)) {
			return false;
		}
		if (!Arrays.equals(brand, other.brand)) {
			return false;
		}
		if (!Arrays.equals(build, other.build)) {
			return false;
		}
		if (!Arrays.equals(device_id, other.device_id)) {
			return false;
		}
		if (!Arrays.equals(hardware, other.hardware)) {
			return false;
		}
		if (!Arrays.equals(manufacturer, other.manufacturer)) {
			return false;
		}
		if (!Arrays.equals(model, other.model)) {
			return false;
		}
		if (revision != other.revision) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Filter [revision=" + revision
				+ ", api=" + Arrays.toString(api) + ", app_ver="
				+ Arrays.toString(app_ver) + ", app_package="
				+ Arrays.toString(app_package) + ", build="
				+ Arrays.toString(build) + ", hardware="
				+ Arrays.toString(hardware) + ", manufacturer="
				+ Arrays.toString(manufacturer) + ", brand="
				+ Arrays.toString(brand) + ", device_id="
				+ Arrays.toString(device_id) + ", model="
				+ Arrays.toString(model) + ", extras=" + extras + "]";
	}

	private void init() {
		// The parse methods never return null, so after one call mApis is set and later calls
		// return at once.
		if (mApis != null) {
			return;
		}

		mApis = IntOperator.parse(api);
		mAppVers = ArrayOperator.parse(app_ver);
		mBuilds = IntOperator.parse(build);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(revision);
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

	private static final boolean checkFilterFail(String[] filters, String value) {
		if (filters == null || filters.length == 0) {
			// no filter
			return false;
		}
		// With a non-empty list, a missing device value always fails.
		if (value == null) {
			return true;
		}
		for (String str : filters) {
			if (value.equalsIgnoreCase(str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule for operator lists: one fitting operator is enough, and a CODE_FALSE entry from an
	 * unparseable string never fits.
	 */
	private static final <T> boolean checkFilterFail(BaseOperator<T>[] filters,
			T value) {
		if (filters == null || filters.length == 0) {
			return false;
		}
		if (value == null) {
			return true;
		}

		for (BaseOperator<T> operator : filters) {
			if (operator.fits(value)) {
				return false;
			}
		}
		return true;
	}

	static {
		// All lists stay null, so DEFAULT fits any device and supplies the default extras.
		DEFAULT = new Filter();
		DEFAULT.extras = PlayerInfoUtils.getDefaultExtras();
	}

}
