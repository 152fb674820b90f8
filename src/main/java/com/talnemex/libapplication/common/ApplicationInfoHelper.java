/*
 * Reads app identity from the package manager and from string resources, and decides whether the
 * layout should run right to left. Version lookups fall back instead of throwing. A missing or
 * empty version name falls back to the core version resource, and a failed version code lookup
 * falls back to 0. The right-to-left check needs two things: the manifest must declare RTL
 * support, and the locale's own name must start with a right-to-left character.
 */
package com.talnemex.libapplication.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talnemex.libapplication.R;
import com.talnemex.utils.LogTv;

import java.util.Locale;

public class ApplicationInfoHelper {

    private static String TAG = ApplicationInfoHelper.class.getName();

	@NonNull
	public static String getVersionName(final Context context) {
		if (context == null) {
			return "";
		}

		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Throwable e) {
		}

		// The core version resource is used when the package manager lookup throws or gives a null
		// or empty name.
		String coreVersion = TextUtils.isEmpty(versionName)
				? getCoreVersionName(context)
				: versionName;
		return coreVersion;
	}

	@NonNull
	public static String getStoreFront(final Context context) {
		return context.getString(R.string.config_storefront);
	}

	@NonNull
	public static String getPlatform(final Context context) {
		return context.getString(R.string.config_platform);
	}

	@NonNull
	public static String getAppName(final Context context) {
		return context.getString(R.string.app_name);
	}

	@NonNull
	public static String getLanguage(Context context) {
        // This reads the application context's configuration locale, which is not the
        // Locale.getDefault used by isRTL(Context).
        return context.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
	}

	public static String getCoreVersionName(final Context context) {
		return context.getResources().getString(R.string.app_core_version);
	}

	public static int getVersionCode(final Context context){
		if (context == null) {
			return 0;
		}

		try {
			final int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return code;
		} catch (Throwable e) {
		}

		return 0;
	}

	public static String getVersionNameFull(final Context context) {
		try {
			final PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// For example, a name of "2.1" and a code of 45 give "2.1(45)". The name part may
			// itself be the core version fallback.
			final String ver = getVersionName(context)
					+ "(" + String.valueOf(pInfo.versionCode) + ")";
			return ver;
		} catch (PackageManager.NameNotFoundException e) {
            LogTv.e(TAG, e);
		}
		// Only NameNotFoundException reaches this line; other exceptions from the lookup
		// propagate.
		return getVersionName(context);
	}

    public static boolean isRTL(final Context context) {
        return isRTL(Locale.getDefault(), context);
    }

    public static boolean isRTL(final Locale locale, final Context context) {
        boolean isRTL = false;
        // FLAG_SUPPORTS_RTL exists only from API 17. Below that, isRTL stays false and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= 17) {
            isRTL = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0;
        }

        if (!isRTL) return false;

        // This uses the first character of the locale's name as written in that locale. For an
        // Arabic locale that is an Arabic letter, which gives DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.
        final int directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

}
