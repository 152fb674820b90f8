/*
 * Captures a snapshot of the running app and device (API level, app version name and code,
 * package, model, hardware, manufacturer, brand and an id) for Filter.deviceFits to match against.
 * init reads these from the application singleton, its PackageManager, android.os.Build and
 * DeviceIdUtils, then passes them to the private constructor. After that the values are exposed
 * only through getters.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.DeviceIdUtils;

import java.util.Arrays;

public class Device {

	private final int mApi;
	/**
	 * Dot-separated parts of the app version name, compared part by part by ArrayOperator.
	 */
	private final int[] mAppVer;
	private final String mPackage;
	private final int mBuild;
	private final String mModel;
	private final String mHardware;
	private final String mManufacturer;
	private final String mBrand;
	private final String mDeviceId;

	/**
	 * If the package lookup fails, the version stays an empty array and the build code stays 0.
	 */
	public static final Device init() {
		final ApplicationBase context = ApplicationBase.getInstance();
		final String pkg = context.getPackageName();
		final PackageManager pm = context.getPackageManager();
		int[] appVer = new int[0];
		int appBuild = 0;
		try {
			final PackageInfo info = pm.getPackageInfo(pkg, 0);
			// The version name goes through the same parser as filter constraints, so "3.4.1"
			// becomes [3, 4, 1] and a name with a non-numeric part becomes an empty array.
			appVer = ArrayOperator.parseValue(info.versionName);
			appBuild = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final String deviceId = DeviceIdUtils.getDeviceId(context);
		final String hardware = readHardware();
		final Device device = new Device(android.os.Build.VERSION.SDK_INT,
				appVer, pkg, appBuild, android.os.Build.MODEL, hardware,
				android.os.Build.MANUFACTURER, DeviceIdUtils.getDeviceBrand(),
				deviceId);
		return device;
	}

	private Device(int api, int[] appVer, String hPackage, int build,
			String model, String hardware, String manufacturer, String brand,
			String deviceId) {
		super();
		this.mApi = api;
		this.mAppVer = appVer;
		this.mPackage = hPackage;
		this.mBuild = build;
		this.mModel = model;
		this.mHardware = hardware;
		this.mManufacturer = manufacturer;
		this.mBrand = brand;
		this.mDeviceId = deviceId;
	}

	public int getApi() {
		return mApi;
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes this Device.
	 */
	public int[] getAppVer() {
		return mAppVer;
	}

	public String getPackage() {
		return mPackage;
	}

	public int getBuild() {
		return mBuild;
	}

	public String getModel() {
		return mModel;
	}

	public String getHardware() {
		return mHardware;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getBrand() {
		return mBrand;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	@Override
	public String toString() {
		return "Device [mApi=" + mApi + ", mAppVer="
				+ Arrays.toString(mAppVer) + ", mPackage=" + mPackage
				+ ", mBuild=" + mBuild + ", mModel=" + mModel
				+ ", mHardware=" + mHardware + ", mManufacturer="
				+ mManufacturer + ", mBrand=" + mBrand + ", mDeviceId="
				+ mDeviceId + "]";
	}

	/**
	 * Build.HARDWARE is read only from API 8 up; older releases report an empty string.
	 */
	@TargetApi(8)
	private static String readHardware() {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			return "";
		}
		return android.os.Build.HARDWARE;
	}

	private static int[] formatAppVer(String version) {
		if (TextUtils.isEmpty(version)) {
			return new int[0];
		}
		String[] parts = version.split(".");
		if (parts == null || parts.length == 0) {
			return new int[0];
		}
		final int partsLength = parts.length;
		final int[] result = new int[partsLength];
		int current;
		try {
			for (int i = 0; i < partsLength; i++) {
				current = Integer.parseInt(parts[i]);
				result[i] = current;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new int[0];
		}
		return result;
	}

}
