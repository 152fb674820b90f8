/*
 * Wraps Android calls whose availability differs between releases. Each helper uses the newer API
 * when an ApiHelper flag or a local SDK_INT constant allows it, and otherwise falls back to an
 * older call or returns a default. Most helpers accept a null view or bundle and just return;
 * setSystemUiVisibilityFlags is the exception and needs a non-null view.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

@SuppressLint("NewApi")
public class ApiUtils {

	private final static String TAG = "ApiUtils";

	private final static boolean HAS_WEB_VIEW_ON_PAUSE_RESUME = Build.VERSION.SDK_INT >= 11;
	private final static boolean HAS_EXP_LIST_VIEW_EXPAND_GROUP = Build.VERSION.SDK_INT >= 14;
	private final static boolean HAS_COLOR_DRAWABLE_GET_COLOR = Build.VERSION.SDK_INT >= 11;

	/**
	 * Both branches return defaultValue when the key is missing or mapped to null; the fallback
	 * reproduces this by checking the one-argument result itself.
	 */
	public static String getString(final Bundle bundle, String key, String defaultValue) {
		if (null == bundle) {
			return defaultValue;
		} else if (ApiHelper.HAS_BUNDLE_GET_STRING) {
			return bundle.getString(key, defaultValue);
		} else {
			String result = bundle.getString(key);
			return (null == result) ? defaultValue : result;
		}
	}

	public static int getColor(final ColorDrawable colorDrawable, final int defaultValue) {
		if (HAS_COLOR_DRAWABLE_GET_COLOR && (null != colorDrawable)) {
			return colorDrawable.getColor();
		} else {
			return defaultValue;
		}
	}

	public static final void webViewOnResume(final WebView view) {
		if (HAS_WEB_VIEW_ON_PAUSE_RESUME && null != view) {
			view.onResume();
		}
	}

	public static final void webViewOnPause(final WebView view) {
		if (HAS_WEB_VIEW_ON_PAUSE_RESUME && null != view) {
			view.onPause();
		}
	}

	public static void setBackground(final View view, final Drawable drawable) {
		if (view == null) {
			return;
		}
		if (ApiHelper.HAS_SET_BACKGROUND) {
			view.setBackground(drawable);
		} else {
			//noinspection deprecation
			view.setBackgroundDrawable(drawable);
		}
	}

	public static final void expandGroup(final ExpandableListView view, final int groupPosition) {
		if (view == null) return;
		if (HAS_EXP_LIST_VIEW_EXPAND_GROUP) {
			view.expandGroup(groupPosition, true);
		} else {
			view.expandGroup(groupPosition);
		}
	}

	public static final boolean isDirty(final View view) {
		if (null == view) {
			return false;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		} else {
			return view.isDirty();
		}
	}

	/**
	 * Acts only when the getter probe succeeded, there is no hardware navigation bar and the
	 * release is before KitKat. A statusBar of true sets SYSTEM_UI_FLAG_LOW_PROFILE and false
	 * clears it, leaving all other bits alone. The setter runs only when the value changes, so
	 * clearing an already clear flag does nothing.
	 */
	@TargetApi(11)
	public static final void tabletStatusBar(final View view, final boolean statusBar) {
		if (ApiHelper.HAS_SET_SYSTEM_UI_VISIBILITY && !ApiHelper.HAS_HARDWARE_NAVIGATION_BAR && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			if (view == null) return;
			final int oldOptions = view.getSystemUiVisibility();
			final int newOptions;
			if (statusBar) {
				newOptions = oldOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
			} else {
				newOptions = oldOptions & ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
			if (oldOptions != newOptions) {
				view.setSystemUiVisibility(newOptions);
			}
		}
	}


	/**
	 * When hideNavigation is true, visibility stays 0 and every system UI flag on the view is
	 * cleared. Example with hideNavigation false, no Honeycomb bar, no hardware bar and SDK below
	 * 16: flags become LAYOUT_STABLE | LAYOUT_FULLSCREEN | FULLSCREEN, and the navigation flags
	 * become LAYOUT_HIDE_NAVIGATION | LOW_PROFILE | HIDE_NAVIGATION, all ORed together.
	 */
	public static void setSystemUiVisibilityFlags(View view, boolean hideNavigation) {
		int visibility = 0;
		int flags;
		int navigationFlags;
		// Stable layout flags are only used below Jelly Bean on devices without a Honeycomb bar
		if (!ApiHelper.HAS_HONEYCOMB_NAVIGATION_BAR && !ApiHelper.api(Build.VERSION_CODES.JELLY_BEAN)) {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			navigationFlags = hideNavigation ? 0 : View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		} else {
			flags = 0;
			navigationFlags = 0;
		}
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if (!hideNavigation) {
			navigationFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			if (!ApiHelper.HAS_HONEYCOMB_NAVIGATION_BAR) {
				navigationFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
				if (ApiHelper.HAS_IMMERSIVE_MODE) {
					flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
				}
			}
			visibility = flags;
			// With a hardware navigation bar, only the layout and fullscreen flags are applied and
			// the navigation flags are dropped.
			if (!ApiHelper.HAS_HARDWARE_NAVIGATION_BAR) {
				visibility |= navigationFlags;
			}
		}
		view.setSystemUiVisibility(visibility);
	}
}
