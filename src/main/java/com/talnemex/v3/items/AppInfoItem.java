/*
 * Builds display strings for an about screen from Android string resources, the app's version
 * helpers and the current calendar year.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnemex.lib.R;
import com.talnemex.utils.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppInfoItem {
    public String getAppName(@NonNull Context context) {
        return context.getString(R.string.app_name);
    }

    public String getAppVersionLabel(@NonNull Context context) {
        String version = Util.getVersionName(context);
        // String.format fills the placeholder in the version_only resource with the version name.
        return String.format(context.getString(R.string.version_only), version);
    }

    public String getAppBuildLabel(@NonNull Context context) {
        // The build label is the only_build text, a space, then the version code.
        return context.getString(R.string.only_build) + " " + Util.getVersionCode(context);
    }

    public String getCopyrightLabel(@NonNull Context context) {
        // The year is read from the device clock at each call, so the label follows the current
        // date rather than a fixed value.
        return context.getString(R.string.copyright,
                Integer.toString(new GregorianCalendar().get(Calendar.YEAR)),
                context.getString(R.string.copyright_vendor));
    }
}
