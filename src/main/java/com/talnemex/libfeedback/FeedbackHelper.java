package com.talnemex.libfeedback;

import android.content.pm.PackageInfo;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libapplication.common.ApplicationInfoHelper;

public class FeedbackHelper {
	/**
	 * Returns a feedback link built from the base url, replacing the placeholders in it.
	 * @param baseUrl base url template for feedbacks - may have the $STOREFRONT$, $APPVERSION$,
	 *          $HASH$, $PLATFORM$, $LANGUAGE$ placeholders
	 * @param hash hash to insert
	 * @param storefront storefront to insert, may be null
	 * @return the feedback url
	 */
	public static String getFeedbackURL(String baseUrl, String hash, String storefront) {
		final ApplicationBase app = ApplicationBase.getInstance();

		// Stays empty if the package lookup fails; otherwise it has the form "2.3.1(231)".
		String version = "";
		try {
			final PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			version = ApplicationInfoHelper.getVersionName(app) + "(" + String.valueOf(pi.versionCode) + ")";
		} catch (Throwable ignored) {
			// nothing to do
		}

		// A null storefront becomes empty. Placeholders missing from baseUrl are left untouched.
		return baseUrl
				.replace("$LANGUAGE$", ApplicationInfoHelper.getLanguage(app))
				.replace("$STOREFRONT$", (storefront != null ? storefront : ""))
				.replace("$APPVERSION$", version)
				.replace("$HASH$", hash)
				.replace("$PLATFORM$", ApplicationInfoHelper.getPlatform(app));
	}
}
