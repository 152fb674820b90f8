/*
 * Takes a snapshot of the running device and app, built by init() from Build constants, the
 * package manager and ApplicationBase, and held in final fields read through getters.
 * Filter.deviceFits compares each getter against the matching rule list. The API level and version
 * code are compared as ints, the version name as a dotted int array, and the rest as strings.
 */
package com.talnemex.tv.player.info;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

import java.util.Arrays;

public class Device {

	private final int mApi;
	private final int[] mAppVer;

	private final String mPackage;
	private final int mBuild;
	private final String mModel;
	private final String mHardware;
	private final String mManufacturer;
	private final String mBrand;
	private final String mDeviceId;

	public static final Device init() {
		ApplicationBase app = ApplicationBase.getInstance();
		String pkg = app.getPackageName();

		PackageManager packageManager = app.getPackageManager();
		int appVerCode = 0;
		int[] appVer = new int[0];
		try {
			// If the package lookup fails, the version stays an empty array and the version code
			// stays 0.
			PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
			// A version name such as "2.4.1" becomes {2,4,1}. A name with a non-numeric part, such
			// as "2.4-beta", becomes an empty array.
			appVer = ArrayOperator.parseValue(packageInfo.versionName);
			appVerCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final String deviceId = app.getDeviceId_2();

		final String hardware = readHardware();

		return new Device(
				Build.VERSION.SDK_INT, appVer, pkg, appVerCode, Build.MODEL, hardware, 
				Build.MANUFACTURER, Build.BRAND,
				deviceId);
	}

	private Device(int api, int[] appVer, String appPackage, int appBuild, String model, String hardware,
			String manufacturer, String brand, String deviceId) {
		super();
		this.mApi = api;
		this.mAppVer = appVer;
		this.mPackage = appPackage;
		this.mBuild = appBuild;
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
	 * Returns the stored array itself, so changing its cells changes what later filter checks see.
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

	@TargetApi(8)
	private static String readHardware() {
		// The field is read only on API 8 and up, as the TargetApi annotation marks. Older devices
		// report an empty string.
		if (Build.VERSION.SDK_INT < 8) {
			return "";
		}
		return android.os.Build.HARDWARE;
	}

	private static int[] formatAppVer(String appVer) {
		if (TextUtils.isEmpty(appVer)) {
			return new int[0];
		}
		String[] split = appVer.split("\\.");
		if (split == null || split.length == 0) {
			return new int[0];
		}
		int len = split.length;
		int[] result = new int[len];
		try {
			for (int i = 0; i < len; i++) {
				result[i] = Integer.parseInt(split[i]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new int[0];
		}
		return result;
	}

}
