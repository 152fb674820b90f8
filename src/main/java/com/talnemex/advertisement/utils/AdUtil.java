/*
 * Static helpers for the ad code for strings, URLs, durations, display data, the advertising id,
 * activities and streams. Most of them return null or their input on null input or on failure,
 * logging the error instead of throwing.
 */
package com.talnemex.advertisement.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talnemex.advertisement.google.AdIdInfo;
import com.talnemex.advertisement.google.AdvertisingIdClient;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.DisplayUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AdUtil {
    private static final String TAG = AdUtil.class.getName();

    /**
     * Formatting a millisecond count as a UTC time of day gives an elapsed-time string; for
     * example, 83500 becomes 00:01:23.500, and durations of 24 hours or more wrap around.
     */
    private static final SimpleDateFormat CURRENT_POSITION_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    static {
        CURRENT_POSITION_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String trim(String string) {
        return string == null ? null : string.trim();
    }

    public static String url(String string) {
        if (string == null) return null;
        try {
            // Trims, then decodes percent escapes and turns '+' into spaces; on an encoding error
            // the untrimmed input is returned.
            return URLDecoder.decode(string.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogTv.e(TAG, e);
            return string;
        }
    }

    public static String encodeUrl(String string) {
        if (string == null) return null;
        try {
            // Trims, then form-encodes, so spaces become '+' and reserved characters become
            // percent escapes.
            return URLEncoder.encode(string.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogTv.e(TAG, e);
            return string;
        }
    }

    public static String getDuration(long duration) {
        return CURRENT_POSITION_DATE_FORMAT.format(new Date(duration));
    }

    public static <T> List<T> notNullList(List<T> list) {
        // Lets callers loop over a list that may be null; the empty list returned cannot be
        // modified.
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static int parseDuration(String time, int defaultSeconds) {
        return Util.parseDuration(time, defaultSeconds);
    }

    /**
     * Returns null if the size lookup throws, so callers must check the result.
     */
    @Nullable
    public static Point getDisplaySize() {
        try {
            return DisplayUtils.getDisplaySizeForPlayer(ApplicationBase.getInstance());
        } catch (Exception e) {
            LogTv.e(TAG, e);
        }
        return null;
    }

    @Nullable
    public static DisplayMetrics getDisplayMetrics() {
        try {
            WindowManager wm = (WindowManager) ApplicationBase.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        } catch (Exception e) {
            LogTv.e(TAG, e);
        }
        return null;
    }

    @Nullable
    public static String getAdvertisingId() {
        return getAdvertisingId(ApplicationBase.getInstance());
    }

    @Nullable
    public static String getAdvertisingId(Context context) {
        String advertisingID = null;
        try {
            AdIdInfo adIdInfo = AdvertisingIdClient.getAdInfoSyncSafe(context);
            // Gives null when ad tracking is limited or no info was obtained; any Throwable is
            // logged and also gives null.
            if (adIdInfo != null && !adIdInfo.isLimitAdTrackingEnabled()) {
                advertisingID = adIdInfo.getAdvertisingId();
            }
        } catch (Throwable th) {
            LogTv.e(TAG, th);
        }
        return advertisingID;
    }

    public static Activity getLastStartedActivity() {
        Activity stored = LastStartedActivityLink.getActivity();
        // A finishing activity is treated as no activity and yields null.
        if (stored.isFinishing()) {
            return null;
        } else {
            return stored;
        }
    }

    public static void closeStreamQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable t) {
                LogTv.d(TAG, t);
            }
        }
    }
}
