/*
 * Static Android helpers grouped in one class: safe parsing of numbers and "h:m:s.ms" durations,
 * array and list clean-up, screen and navigation-bar detection per API level, app version and
 * build-date lookup, HTML styling for a WebView, Google Play package checks, colour arithmetic and
 * grayscale filters, string hashing, and cache-directory sizing. Nearly every method works on its
 * arguments alone and returns a result or falls back to a default instead of throwing. The methods
 * that read ApplicationBase.getInstance() need that application object to exist first. The only
 * mutable shared state is three ColorFilter fields, each built on its first request and reused
 * after that.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.view.animation.AnimatorProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.NameValuePair;

/**
 * Abstract and made only of static members, so it is never instantiated and is called as
 * Util.method().
 */
@SuppressLint("NewApi")
public abstract class Util {
	private static final String APICLIENT_CACHE = "apiclient-cache";

	public static final String DISPLAY_HEIGHT = "dispHv2";
	public static final String DISPLAY_WIDTH = "dispWv2";
	
	/**
	 * Lower and upper bounds that calculateDiskCacheSize clamps its two-percent estimate into.
	 */
	private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
	private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB
	private static final String PICASSO_CACHE = "picasso-cache";
	private static final String TAG = "BaseLibUtil";

	private static final String GP_TAG = "GooglePlayUtil";

    private static final String HASH_ALGORITHM_MD5 = "MD5";
    private static final String HASH_ALGORITHM_SHA1 = "SHA-1";
	/**
	 * Channel scale used by darker (multiply) and brighter (divide), so one step of each roughly
	 * undoes the other.
	 */
	private static final float FACTOR = 0.7F;

	@SuppressLint("NewApi")
	public static int getActionMasked(MotionEvent ev) {
		// Before getActionMasked existed, the same value comes from masking out the pointer-index
		// bits of getAction().
		if (ApiHelper.HAS_GET_ACTION_MASKED) {
			return ev.getActionMasked();
		} else {
			return (ev.getAction() & MotionEvent.ACTION_MASK);
		}
	}

	/**
	 * Returns true only when the flag was actually applied, so callers can tell a null view or an
	 * old platform apart from success.
	 */
	public static boolean setFitsSystemWindows(View view, boolean isTrue) {
		if (view == null) {
			return false;
		}
		if (!ApiHelper.HAS_SET_FITS_SYSTEM_WINDOW) {
			return false;
		}
		view.setFitsSystemWindows(isTrue);
		return true;
	}

	public static <T> boolean isEmpty(final Map<T, T> map) {
		return map == null || map.isEmpty();
	}

	public static <T> boolean isEmpty(final Collection<T> col) {
		return col == null || col.isEmpty();
	}

	/**
	 * Rounds half up for positive operands by adding half the divisor before truncating, e.g.
	 * divRound(7, 2) = (7 + 1) / 2 = 4.
	 */
	public static int divRound(int dividend, int divisor) {
		return (dividend + (divisor >> 1)) / divisor;
	}

	/**
	 * Drops every string equal to element and keeps the order of the rest; the list must not
	 * contain nulls, since each entry is the receiver of equals.
	 */
	public static String[] removeFromArray(String[] list, String element) {
		List<String> result = new ArrayList<String>(list.length);

		for (String s : list)
			if (!s.equals(element))
				result.add(s);

		return result.toArray(new String[result.size()]);
	}

	/**
	 * Returns the index of the first match only, or -1 when there is none.
	 */
	public static int findInArray(String[] list, String element) {
		int index = 0;

		for (String s : list) {
			if (s.equals(element))
				return index;
			++index;
		}

		return -1;
	}

	/**
	 * An empty or null string returns defValue without logging; only text that fails to parse is
	 * logged.
	 */
	public static int parseInt(String s, int defValue) {
		if (TextUtils.isEmpty(s)) {
			return defValue;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			LogTv.e(TAG, e);
			return defValue;
		}
	}

	public static float parseFloat(String s, float defValue) {
		if (TextUtils.isEmpty(s)) {
			return defValue;
		}
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			LogTv.e(TAG, e);
			return defValue;
		}
	}

	/**
	 * Reads "h:m:s.ms" from right to left, multiplying the unit by 60 per chunk. For "1:02:03.500"
	 * it computes 3*1000 + 500, then 2*60000, then 1*3600000, giving 3723500 ms.
	 */
	public static int parseDuration(String duration, int defValue) {
		if (TextUtils.isEmpty(duration)) {
			return defValue;
		}
		try {
			String[] chunks = duration.split(":");
			int result = 0;
			int m = 1000; // millis
			
			for (int i = chunks.length - 1; i >= 0; --i, m *= 60) {
				if (i + 1 == chunks.length) {
					// Only the last chunk may carry a fraction. Its digits are added as a plain
					// millisecond count, so "03.5" gives 3005, not 3500.
					int dot = chunks[i].indexOf('.');
					if (dot > 0) {
						result += parseInt(chunks[i].substring(0, dot), 0) * m;
						result += parseInt(chunks[i].substring(dot + 1), 0);
						continue;
					}
				}
				// Unparsable chunks count as 0 through parseInt instead of failing the whole
				// duration.
				result += parseInt(chunks[i], 0) * m;
			}
			return result;
		} catch (Exception e) {
			LogTv.e(TAG, e);
			return defValue;
		}
	}

	public static String getDuration(int milliseconds) {
		// formatElapsedTime takes seconds, so the leftover milliseconds are dropped, e.g. 61999 ms
		// becomes the 61-second string.
		return DateUtils.formatElapsedTime(milliseconds / 1000);
	}

	/**
	 * Resolves a relative url against def. Empty input and absolute http or rtsp urls are returned
	 * unchanged, and other schemes go through new URL(def, url), which keeps an absolute spec as
	 * it is.
	 */
	public static String convertUrl(URL def, String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("rtsp://")) {
			try {
				return (new URL(def, url)).toString();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				LogTv.e("StringUtils", "convert url('" + url + "') failed:" + e1);
				// A malformed combination falls back to the original string, while any other error
				// yields null, so callers must handle both outcomes.
				return url;
			} catch (Throwable e2) {
				e2.printStackTrace();
				LogTv.e("StringUtils", "convert url('" + url + "') failed:" + e2);
				return null;
			}
		}
		return url;
	}

	public static String urlEncode(String url) {
		try {
			// Spaces become underscores before form encoding, so the result never holds '+' for a
			// space; a null url ends in the catch and returns null.
			return URLEncoder.encode(url.replace(' ', '_'), "UTF-8");
		} catch (Throwable e) {
			LogTv.e(TAG, e);
		}

		return null;
	}

	public static String safeToLowerCase(String str) {
		return str != null ? str.toLowerCase(Locale.getDefault()) : null;
	}

	public static IntentFilter addActions(IntentFilter filter, String... actions) {
		if (filter == null || actions == null) {
			return filter;
		}
		for (String action : actions) {
			filter.addAction(action);
		}
		return filter;
	}

	/**
	 * Chooses the test by API level: on 17+ the absence of soft keys, on 14–16 the permanent menu
	 * key, on 11–13 whether the device has a phone radio, and on anything older it assumes
	 * hardware buttons.
	 */
	public static boolean hasHardwareNavigationBar(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return !hasSoftKeys(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return ViewConfiguration.get(context).hasPermanentMenuKey();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return isPhone(context);
		}
		return true;
	}

	/**
	 * True only for non-phone devices on API 11 through 16.
	 */
	public static boolean hasHoneycombBar(Context context) {
		return !isPhone(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isPhone(Context context) {
		// A device counts as a phone when the telephony service reports any phone type other than
		// PHONE_TYPE_NONE.
		return ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	public static int getSoftButtonsBarHeight(Context context) {
		// getRealMetrics is only available with API 17 and +
		int softButtonsBarHeight = 0;
		// Below API 14 the method returns 0 without measuring.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display defaultDisplay = wm.getDefaultDisplay();
			defaultDisplay.getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			int realHeight = 0;
			if (Build.VERSION.SDK_INT >= 17) {
				defaultDisplay.getRealMetrics(metrics);
				realHeight = metrics.heightPixels;
			} else {
				// On API 14–16 the real height comes from the hidden getRawHeight through
				// reflection. If that fails, realHeight equals usableHeight, so the result stays
				// 0.
				try {
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					realHeight = (Integer) mGetRawH.invoke(defaultDisplay);
				} catch (Exception e) {
					LogTv.e(TAG, e);
					realHeight = usableHeight;
				}
			}
			// The bar height is the gap between the full and the usable height, and it is only
			// counted when positive.
			if (realHeight > usableHeight) {
				softButtonsBarHeight = realHeight - usableHeight;
			}
		}
		return softButtonsBarHeight;
	}

	/**
	 * Soft keys are assumed when the size from DisplayUtils.getDisplaySize is larger than the
	 * app's usable metrics in either dimension.
	 */
	private static boolean hasSoftKeys(Context context) {
		Point realSize = DisplayUtils.getDisplaySize(context);
		int realHeight = realSize.y;
		int realWidth = realSize.x;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		int usableWidth = metrics.widthPixels;
		return (realWidth - usableWidth) > 0 || (realHeight - usableHeight) > 0;
	}

	@SuppressLint("NewApi")
	private static float getSmallestWidthDp(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		float widthDp = (float)metrics.widthPixels / metrics.density;
		float heightDp = (float)metrics.heightPixels / metrics.density;
		return Math.min(widthDp, heightDp);
	}

	/**
	 * @return 0 if there is no navigation bar on the side, 1 if it is on the right, -1 if it is below
	 */
	public static int getNavigationBarSideStatus(Activity context) {
		// With a smallest width of 600dp or more the nav bar can not be on the side.
		if (getSmallestWidthDp(context) >= 600) {
			return 0;
		}

		if (!hasSoftKeys(context)) {
			return 0;
		}

		// Only ROTATION_90 reports the bar on the right; every other rotation, ROTATION_270
		// included, returns -1.
		int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
		int result = -1;
		if (rotation == Surface.ROTATION_90) {
			result = 1;
		}
		return result;
	}

	@Deprecated
	public static Point getDisplaySize(WindowManager wm) {
		return DisplayUtils.getDisplaySize(ApplicationBase.getInstance(), wm, false);
	}

	@Deprecated
	public static Point getDisplaySizeFromPreferences() {
		return DisplayUtils.getDisplaySize(ApplicationBase.getInstance());
	}
	
	/**
	 * Sorts the caller's list in place, so the input order is lost. A null input gets an immutable
	 * empty list, and an empty input is returned as the same object.
	 */
	public static <T extends Comparable<T>> List<T> removeRepeatedValues(List<T> items) {
		
		if (items == null)
			return Collections.emptyList();
		
		if (items.isEmpty())
			return items;

		// Collections.sort is stable, so reversing first means that among equal elements the one
		// kept is the last of them in the original order.
		Collections.reverse(items);
		Collections.sort(items);
		
		final int size = items.size();
		final List<T> nonDuplicates = new ArrayList<T>(size);
		
		T last = null;
		
		for (T t : items) {
			// Compares with compareTo(), so equal elements that end up adjacent after sorting
			// are collapsed, even when they are distinct objects.
			if (last == null || last.compareTo(t) != 0) {
				nonDuplicates.add(t);
				last = t;
			}
		}
		
		return nonDuplicates;
	}
	
    /**
     * A negative length is treated as 0, a shorter length truncates and a longer one pads with
     * nulls, e.g. copying [a, b, c] to 5 gives [a, b, c, null, null].
     */
    public static <T> T[] safeCopyOf(T[] original, int newLength) {
    	if (newLength < 0) {
    		newLength = 0;
    	}
    	if (original == null) {
    		// With no original there is no component type to copy, so a plain Object array of the
    		// requested length is created.
    		return (T[]) new Object[newLength];
    	}
    	T[] copy = (T[]) Array.newInstance(
                original.getClass().getComponentType(), newLength);
        System.arraycopy(original, 0, copy, 0,
                Math.min(newLength, original.length));
        return copy;
    }

	public static <T> T[] safeCopyOf(T[] original) {
		return safeCopyOf(original, original == null ? 0 : original.length);
	}
    
    /**
     * Any null argument yields an empty string. Pairs are applied in order, each on the previous
     * result, up to the shorter array's length, and each replacement is a regex replacement
     * string, so '$' and '\' are special.
     */
    public static CharSequence replaceAll(CharSequence source,
			String[] regexes, CharSequence[] replacements) {
		if (source == null || regexes == null || replacements == null) {
			return "";
		}
		String result = String.valueOf(source);
		for (int i = 0; i< Math.min(regexes.length, replacements.length); ++i) {
			result = result.replaceAll(regexes[i], String.valueOf(replacements[i]));
		}
		return result;
	}

	/**
	 * Removes only the first pair whose name equals key. Returning right after list.remove keeps
	 * the loop from advancing over the list it just changed.
	 */
	public static boolean removeFromListByKey(List<NameValuePair> list,
			String key) {
		for (NameValuePair pair : list) {
			if (pair.getName().equals(key)) {
				list.remove(pair);
				return true;
			}
		}
		return false;
	}

	/**
	 * A null context or any lookup failure yields 0.
	 */
	public static int getVersionCode(Context context) {
		if(context == null) return 0;

		int v = 0;
		try {
			String packageName = context.getPackageName();
			v = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Throwable ignored) {
		}
		return v;
	}

	public static @NonNull String getVersionName(Context context) {
		if(context == null) return "";

		String n = null;
		try {
			String packageName = context.getPackageName();
			n = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Throwable ignored) {
		}

		// An empty or missing manifest version name falls back to the app_core_version string
		// resource.
		if (TextUtils.isEmpty(n)) {
			n = context.getString(R.string.app_core_version);
		}
		return n;
	}

	/**
	 * The date is the modification time stored on the classes.dex entry of the installed APK,
	 * formatted as day.month.year. It returns null when that entry is missing or the APK cannot be
	 * read.
	 */
	public static String getBuildTime(Context context) {
		String time = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			ZipFile zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			if(ze != null) {
				long zeTimeLong = ze.getTime();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
				time =  simpleDateFormat.format(new java.util.Date(zeTimeLong));
			}
		} catch(Exception e) {
			LogTv.e(TAG, e);
		}
		return time;
	}

	public static String getVersionNameFull(Context context) {
		String versionNumber = null;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Produces "name(code)", e.g. "2.1(45)". If the package lookup fails, the version name
			// alone is returned.
			versionNumber = getVersionName(context) + "(" + String.valueOf(pInfo.versionCode) + ")";
		} catch (PackageManager.NameNotFoundException e) {
			LogTv.e(TAG, e);
		}
		
		if (TextUtils.isEmpty(versionNumber)) {
			versionNumber = getVersionName(context);
		}

		return versionNumber;
	}

    public static String getCoreVersionName(Context context) {
        return context.getResources().getString(R.string.app_core_version);
    }

	public static String getUriScheme(String uri) {
		
		if (TextUtils.isEmpty(uri))
			return "";
		
		int index = uri.indexOf(':');
		
		if (index <= 0)
			return "";
		
		return uri.substring(0, index);
	}

	public static void setHtmlAsText(byte[] data, WebView webview, int themeTextColor, int background) throws UnsupportedEncodingException {
		setHtmlAsText(new String(data, "UTF-8"), webview, themeTextColor, background);
	}
	
	public static void setHtmlAsText(String htmlText, WebView webView, int themeTextColor, int background) {
		// White is turned into transparent so the page shows the view behind the WebView.
		if (background == Color.WHITE) {
			background = Color.TRANSPARENT;
		}

		WebSettings webSettings = webView.getSettings();

		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

		int head = htmlText.indexOf("</head>");
		
		// The text and table border colours are forced to the theme colour, without its alpha.
		String style = "<style type=\"text/css\">body{color: " + colorToHex(themeTextColor) + ";} table{border-color: " + colorToHex(themeTextColor) + ";}</style>";

		// With a head section, the first <style>…</style> block is removed and the theme style is
		// inserted before </head>. A fragment without </head> is wrapped in a minimal document
		// instead.
		if (head > 0) {
			int start = htmlText.indexOf("<style>");
			int end = htmlText.indexOf("</style>");
			if (start >= 0 && end > start) {
				end += "</style>".length();
				// replace removes every identical copy of that block, and </head> is searched
				// again because the removal shifted it.
				htmlText = htmlText.replace(htmlText.substring(start, end), "");
				head = htmlText.indexOf("</head>");
			}
			htmlText = htmlText.substring(0, head) + style + htmlText.substring(head);
		} else {
			htmlText = "<html><head>" + style + "</head><body>" + htmlText + "</body></html>";
		}

		webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);

		// transparent or white backgrounds look as transparent
		webView.setBackgroundColor(background);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Software rendering is set on API 11+ together with the transparent background set
			// just above.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private static String colorToHex(int color)
	{
		// Masks off the alpha byte and prints six upper-case hex digits, e.g. 0xFF336699 becomes
		// "#336699".
		return String.format("#%06X", (color & 0xFFFFFF));
	}
	
	static final byte[][] emptyByteArrays = {
		getLatin1Bytes(""),
		getLatin1Bytes("")
	};

	/**
	 * UnsupportedEncodingException is rethrown as an AssertionError rather than returned as a
	 * fallback value.
	 */
	private static byte[] getLatin1Bytes(String s) {
		try {
			return s.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

    /**
     * Checks if Google Play Services is installed, up-to-date, and enabled. Accordingly, will return one of the integer status codes.
     * @param context context to use for querying Google Play Services state.
     * @return an integer status code, indicating whether Google Play Services is available on this device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        // Checks run in a fixed order and stop at the first failure: the store package (9), the
        // services package (1), its version code against 3101000 (2), then whether it is enabled
        // (3 if not, 0 if so).
        PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogTv.w(GP_TAG, "Google Play Store is missing.");
            return 9;
        }

        PackageInfo gmsPackageInfo;

        try {
            gmsPackageInfo = pm.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogTv.w(GP_TAG, "Google Play services is missing.");
            return 1;
        }

        if (gmsPackageInfo.versionCode < 3101000) {
            LogTv.w(GP_TAG, "Google Play services out of date.  Requires 3101000 but found " + gmsPackageInfo.versionCode);
            return 2;
        } else {
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo("com.google.android.gms", 0);
            } catch (PackageManager.NameNotFoundException e) {
                //Should never happen
                android.util.Log.wtf(GP_TAG, "Google Play services missing when getting application info.");
                e.printStackTrace();
                return 1;
            }

            return !appInfo.enabled ? 3 : 0;
        }
    }


    /**
     * Accepts a package only when it has exactly one signature that parses as an X.509 certificate
     * valid at the current time. It then returns the candidate array whose bytes equal that
     * signature, or null.
     */
    private static byte[] getSignatureInfo(PackageInfo packageInfo, byte [] ... GOOGLE_PLAY_SERVICES_CERTIFICATES)
    {

        CertificateFactory certFactory;
        try {
            certFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            LogTv.w(GP_TAG, "Could not get certificate instance.");
            return null;
        }

        if (packageInfo.signatures.length != 1) {
            LogTv.w(GP_TAG, "Package has more than one signature.");
            return null;
        }

        ByteArrayInputStream byteStream = new ByteArrayInputStream(packageInfo.signatures[0].toByteArray());

        X509Certificate cert;
        try {
            cert = (X509Certificate) certFactory.generateCertificate(byteStream);
        } catch (CertificateException e) {
            LogTv.w(GP_TAG, "Could not generate certificate.");
            return null;
        }

        try {
            cert.checkValidity();
        } catch (CertificateExpiredException e) {
            LogTv.w(GP_TAG, "Certificate has expired.");
            return null;
        } catch (CertificateNotYetValidException e) {
            LogTv.w(GP_TAG, "Certificate is not yet valid.");
            return null;
        }

        byte[] signatureBytes = packageInfo.signatures[0].toByteArray();

        for (int i = 0; i < GOOGLE_PLAY_SERVICES_CERTIFICATES.length; i++) {

            byte[] sb = GOOGLE_PLAY_SERVICES_CERTIFICATES[i];

            if (Arrays.equals(sb, signatureBytes))
                return sb;

        }

        // The unmatched signature is printed as Base64 only when verbose logging is enabled for
        // GP_TAG.
        if (android.util.Log.isLoggable(GP_TAG, android.util.Log.VERBOSE))
            LogTv.v(GP_TAG, "Signature not valid.  Found: \n" +

                    Base64.encodeToString(signatureBytes, 0));

        return null;

    }
    /**
     * The alpha is c1 composited over c2. Each colour channel is c2's value plus c1's value scaled
     * by c2's transparency: a fully opaque c2 returns c2's channels, while a fully transparent c2
     * returns the channel sums.
     */
    public static int blend(int c1, int c2) {
	    int a= Color.alpha(c1), r= Color.red(c1), g= Color.green(c1), b= Color.blue(c1);
	    int ia= Color.alpha(c2), ir= Color.red(c2), ig= Color.green(c2), ib= Color.blue(c2);
	    double alphaA = (double) a / 255;
	    double alphaB = (double) ia / 255;
	    int finalAlpha = (int) ((alphaA + (1 - alphaA) * alphaB) * 255);
	    // Channels are clamped to 255, so a larger sum cannot overlap bits into neighbouring
	    // channels in Color.argb.
	    int finalRed = Math.min((int) (ir + r * (1 - alphaB)), 255);
	    int finalGreen = Math.min((int) (ig + g * (1 - alphaB)), 255);
	    int finalBlue = Math.min((int) (ib + b * (1 - alphaB)), 255);
		return Color.argb(finalAlpha, finalRed, finalGreen, finalBlue);
	}

	public static void setAlpha(View v, float alpha) {
		if (v == null)
			return;
		// Before API 11 View has no setAlpha, so the AnimatorProxy wrapper applies it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			v.setAlpha(alpha);
		} else {
			AnimatorProxy.wrap(v).setAlpha(alpha);
		}
	}

    public static String getStringFromBundle(Bundle bundle, String key, String defaultValue) {
        String value = bundle.getString(key);
        return value == null ? defaultValue : value;
    }

	/**
	 * A null becomes the text "null", and maxLength <= 0 disables cutting. Otherwise a long string
	 * keeps maxLength - 3 characters plus "..", e.g. "abcdefgh" with 5 gives "ab..".
	 */
	public static String cutString(String str, int maxLength) {
		String result = String.valueOf(str);
		if (maxLength > 0 && result.length() > maxLength) {
			result = result.substring(0, maxLength - 3) + "..";
		}
		return result;
	}

	/**
	 * Decodes with the platform default charset and appends the line separator after every line,
	 * the last one included.
	 */
	public static String streamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String read;
		String lineSeparator = System.getProperty("line.separator");
		while ((read = reader.readLine()) != null) {
			sb.append(read);
            sb.append(lineSeparator);
		}
		return sb.toString();
	}

    public static String md5hash(String string) {
        return hashWithAlgorithm(HASH_ALGORITHM_MD5, string);
    }

    public static String sha1hash(String string) {
        return hashWithAlgorithm(HASH_ALGORITHM_SHA1, string);
    }

    /**
     * Hashes the platform-default bytes of string and returns null only when the algorithm is
     * unavailable.
     */
    public static String hashWithAlgorithm(String hashName, String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(hashName);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(string.getBytes());
        byte messageDigest[] = digest.digest();

        StringBuilder hash = new StringBuilder();
        for (byte b : messageDigest) {
            // Each byte becomes two lower-case hex digits, high nibble first; masking with 0xF
            // removes sign extension, so byte 0xAB gives "ab".
            hash.append(Integer.toHexString((b >> 4) & 0xF));
            hash.append(Integer.toHexString((b >> 0) & 0xF));
        }

        return hash.toString();
    }

    public static View getActionBarContainer(Activity activity) {
        View content = activity.getWindow().getDecorView();
        // The id is looked up by name in the app's own package; 0 means no such id exists, so null
        // is returned.
        int action_bar_container = activity.getResources().getIdentifier("action_bar_container", "id", activity.getPackageName());
        if (action_bar_container != 0) {
            return content.findViewById(action_bar_container);
        }
        return null;
    }

    public static Uri pathEncode(Uri imageUri) {
        String path = imageUri.getEncodedPath();

        // Adding 1 to lastIndexOf means a path with no '/' has index 0 and is encoded whole.
        int index = path.lastIndexOf('/') + 1;
        try {
            // Only the last path segment is re-encoded. It is decoded first, so an already encoded
            // segment is not encoded a second time, and a space becomes %20, not a form's '+'.
            path = path.substring(0, index) + URLEncoder.encode(Uri.decode(path.substring(index)), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            LogTv.e("Util", "pathEncode error " + imageUri.toString() + " " + e.toString());
        }
        return imageUri.buildUpon().encodedPath(path).build();
    }

	public static boolean isRTL() {
		return isRTL(Locale.getDefault());
	}

	/**
	 * Only when the manifest declares RTL support: the direction of the first character of the
	 * locale's name, written in that locale, decides the result.
	 */
	public static boolean isRTL(Locale locale) {
		if ((ApplicationBase.getInstance().getApplicationInfo().flags
				& ApplicationInfo.FLAG_SUPPORTS_RTL) != 0) {
			int directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
			return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
					|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
		} else {
			return false;
		}
	}
	
	/**
	 * Integer division truncates toward zero; a zero divider returns def instead of throwing
	 * ArithmeticException.
	 */
	public static int safeDivide(int value, int divider, int def) {
		if (divider == 0) {
			return def;
		}
		return value / divider;
	}
	
	public static String getEpisodeAndSeason(int season, int episode) {
		return getEpisodeFullName(null, season, episode, ", ");
	}

	public static String getEpisodeFullName(String title, int season, int episode, String delimiter) {
		// A season of 0 is shown as season 1.
		season = season == 0 ? 1 : season;
		Resources res = ApplicationBase.getInstance().getResources();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			sb.append(title);
			sb.append(delimiter);
		}
		// Result: optional title and delimiter, the episode label, a space and the number, the
		// delimiter, then the season label, a space and the number.
		sb.append(res.getString(R.string.episode)).append(' ').append(episode).append(delimiter).append(res.getString(R.string.season)).append(' ').append(season);
		return sb.toString();
	}

    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The long cast keeps block count times block size from overflowing int on large
            // volumes. It measures total space, not free space.
            long available = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static File createDefaultCacheDir(Context context) {
        return createDefaultCacheDir(context, PICASSO_CACHE);
    }

	public static File createDefaultApiClientCacheDir(Context context) {
		return createDefaultCacheDir(context, APICLIENT_CACHE);
	}

    /**
     * The directory sits under the app cache dir. The File is returned whether or not mkdirs
     * created it.
     */
    private static File createDefaultCacheDir(Context context, String cache) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), cache);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

	/**
	 * Replaces the value after the first "application_id=" up to the next '&' or the end, e.g.
	 * "a?application_id=old&b=1" becomes "a?application_id=new&b=1". An empty applicationId or a
	 * missing key leaves the url unchanged.
	 */
	public static String replacePushApplicationId(String url, String applicationId) {
		int applicationIdIndex = url.indexOf("application_id=");
		if (!TextUtils.isEmpty(applicationId) && applicationIdIndex != -1) {
			int start = applicationIdIndex + "application_id=".length();
			int end = url.indexOf('&', start);
			if (end == -1) {
				end = url.length();
			}
			url = new StringBuilder(url).delete(start, end).insert(start, applicationId).toString();
		}
		return url;
	}

	public static boolean isScreenLocked(Context context) {
        // Auto-rotate off (0) counts as locked; when the setting is missing, the default of 1
        // means not locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
	}

	public static int getExpandedOrientation(Context context) {
		return getLandscapeOrientation(context);
	}

	/**
	 * API 18+ uses the user-landscape constant. API 9–17 uses sensor landscape unless rotation is
	 * locked, and otherwise returns the fixed landscape constant.
	 */
	public static int getLandscapeOrientation(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !isScreenLocked(context)) {
			return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		} else {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	public static int getPortraitOrientation(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !isScreenLocked(context)) {
			return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		} else {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
	}
	/**
	 * Lazily built filters, shared by every caller once the matching getter has created them.
	 */
	static ColorFilter sDesaturateColorFilter;
	static ColorFilter sDisableColorFilter;
	static ColorFilter sStandardDisableColorFilter;

	public static ColorFilter getDesaturateColorFilter() {
		if (sDesaturateColorFilter == null) {
			sDesaturateColorFilter = getDesaturateColorFilter(-50f);
		}
		return sDesaturateColorFilter;
	}

	public static ColorFilter getDisableColorFilterForPreviews() {
		if (sDisableColorFilter == null) {
			sDisableColorFilter = getDesaturateColorFilter(10f);
		}
		return sDisableColorFilter;
	}

	public static ColorFilter getOriginalDisableColorFilter() {
		if (sStandardDisableColorFilter == null) {
			sStandardDisableColorFilter = getDesaturateColorFilter(0f);
		}
		return sStandardDisableColorFilter;
	}

	/**
	 * Removes all saturation to get grayscale, then adds opacity to each of R, G and B on the
	 * 0–255 scale: -50 darkens, 10 lightens, and 0 gives plain grayscale. Alpha is untouched.
	 */
	public static ColorFilter getDesaturateColorFilter(float opacity) {
		ColorMatrix cmat = new ColorMatrix();
		cmat.setSaturation(0f);

		if (opacity != 0f)
		{
			// matrix that shifts each color channel by the given value
			ColorMatrix opacityMatrix = new ColorMatrix(new float[] {
					1f, 0f, 0f, 0f, opacity,
					0f, 1f, 0f, 0f, opacity,
					0f, 0f, 1f, 0f, opacity,
					0f, 0f, 0f, 1f, 0f,
			});
			cmat.postConcat(opacityMatrix);
		}

		return new ColorMatrixColorFilter(cmat);
	}

	public static int brighter(int color) {
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		
		// Pure black becomes (3,3,3), and channels of 1 or 2 are raised to 3, because dividing
		// such small values by 0.7 and truncating would leave them unchanged.
		if (r == 0 && g == 0 && b == 0) {
			return Color.argb(a, 3, 3, 3);
		}
		if (r > 0 && r < 3) {
			r = 3;
		}
		if (g > 0 && g < 3) {
			g = 3;
		}
		if (b > 0 && b < 3) {
			b = 3;
		}
		// Each channel grows by 1/0.7 and is capped at 255, e.g. 100 becomes 142.
		r = Math.min((int)(r/FACTOR), 255);
		g = Math.min((int)(g/FACTOR), 255);
		b = Math.min((int)(b/FACTOR), 255);
		return Color.argb(a, r, g, b);
	}

	public static int darker(int color) {
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		// Each channel shrinks by 0.7 and truncates, e.g. 100 becomes 70; alpha is kept.
		r = Math.max((int)(r*FACTOR), 0);
		g = Math.max((int)(g*FACTOR), 0);
		b = Math.max((int)(b*FACTOR), 0);

		return Color.argb(a, r, g, b);
	}

    public static String getUnixTimeStamp() {
        // Whole seconds since the epoch, with milliseconds truncated.
        return Long.valueOf(System.currentTimeMillis() / 1000L).toString();
    }

    public static String createBase64String(String s, int flag)
    {
        // The empty string is what comes back if UTF-8 encoding fails; flag takes
        // android.util.Base64 flag bits.
        String rezult = "";
        try {
        rezult = Base64.encodeToString(s.getBytes("UTF-8"), flag);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rezult;
    }

}
