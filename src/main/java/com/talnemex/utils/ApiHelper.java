/*
 * Decides once per process which platform features the running Android release offers, and exposes
 * each answer as a public static final boolean. The flags are set in declaration order while the
 * class initializes. Each one comes from an SDK_INT comparison (through api() or inline), from a
 * reflective probe through hasMethod or hasField, or from a Util call given
 * ApplicationBase.getInstance().
 */
package com.talnemex.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.app.ApplicationBase;

public class ApiHelper {

	/**
	 * api() is true when the device SDK level is at least the given code, so each of these flags
	 * holds on that release and every later one.
	 */
	public static final boolean HAS_ACTIVITY_LIFECYCLE_CALLBACKS = api(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	public static final boolean HAS_GET_ACTION_BAR_FOR_ACTIVITY = api(Build.VERSION_CODES.HONEYCOMB);
	public static final boolean HAS_SCREEN_ORIENTATION_SENSOR_LANDSCAPE = api(Build.VERSION_CODES.GINGERBREAD);

	/**
	 * This probe tests for the getter getSystemUiVisibility, which ApiUtils.tabletStatusBar reads
	 * before it calls the setter.
	 */
	public static final boolean HAS_SET_SYSTEM_UI_VISIBILITY = hasMethod(View.class, "getSystemUiVisibility");
	public static final boolean HAS_GET_ACTION_MASKED = hasMethod(View.class, "getActionMasked");
	public static final boolean HAS_SET_BACKGROUND = hasMethod(View.class, "setBackground", Drawable.class);
	public static final boolean HAS_LAYOUT_TRANSITIONS = hasMethod(ViewGroup.class, "getLayoutTransition");
	/**
	 * The class is named by string, so a release without LayoutTransition yields false here
	 * instead of an error during class initialization.
	 */
	public static final boolean HAS_DISABLE_TRANSITION_TYPE = hasMethod("android.animation.LayoutTransition", "disableTransitionType", int.class);
	public static final boolean HAS_SET_FITS_SYSTEM_WINDOW = hasMethod(View.class, "setFitsSystemWindows", boolean.class);
	public static final boolean HAS_VIEW_SYSTEM_UI_FLAG_LAYOUT_STABLE = hasField(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
	public static final boolean HAS_VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION = hasField(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");

	public static final boolean HAS_GET_SIZE = hasMethod(Display.class, "getSize", Point.class);
	public static final boolean HAS_GET_REAL_SIZE = hasMethod(Display.class, "getRealSize", Point.class);

	public static final boolean HAS_INVALIDATE_OPTIONS_MENU = hasMethod(Activity.class, "invalidateOptionsMenu");

	public static final boolean HAS_GET_CALLBACK = hasMethod(Drawable.class, "getCallback");

	public static final boolean IS_CANVAS_CLIP_PATH_SUPPORTED = Build.VERSION.SDK_INT >= 16;

	public static final boolean HAS_BUNDLE_GET_STRING = hasMethod(Bundle.class, "getString", String.class, String.class);

	public static final boolean HAS_HARDWARE_ACCELERATION = Build.VERSION.SDK_INT >= 11;

	public static final boolean HAS_GET_DEFAULT_USER_AGENT = Build.VERSION.SDK_INT >= 17;

	public static final boolean HAS_NATIVE_FRAGMENT_MANAGER = Build.VERSION.SDK_INT >= 11;
	public static final boolean HAS_PREFERENCE_FRAGMENT = Build.VERSION.SDK_INT >= 11;
	public static final boolean HAS_SEARCH_VIEW = Build.VERSION.SDK_INT >= 11;

	public static final boolean HAS_SWITCH_PREFERENCE = Build.VERSION.SDK_INT >= 14;

	public static final boolean HLS_SUPPORTED = Build.VERSION.SDK_INT >= 11;

	public static final boolean HAS_CAST_MANAGER = Build.VERSION.SDK_INT >= 10;

	public static final boolean HAS_SEARCHABLE_INFO = Build.VERSION.SDK_INT >= 8;

	public static final boolean HAS_NOTIFICATION_ACTIONS = Build.VERSION.SDK_INT >= 16;

	public static final boolean HAS_IMMERSIVE_MODE = Build.VERSION.SDK_INT >= 19;

	/**
	 * These two flags capture whatever ApplicationBase.getInstance() returns when ApiHelper first
	 * loads, because static finals are evaluated only once.
	 */
	public static final boolean HAS_HARDWARE_NAVIGATION_BAR = Util.hasHardwareNavigationBar(ApplicationBase.getInstance());
	public static final boolean HAS_HONEYCOMB_NAVIGATION_BAR = Util.hasHoneycombBar(ApplicationBase.getInstance());

	public static final boolean api(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	/**
	 * getDeclaredField sees only fields declared on clazz itself, not inherited ones. Only
	 * NoSuchFieldException becomes false; a SecurityException still propagates.
	 */
	public static boolean hasField(Class<?> clazz, String name) {
		try {
			clazz.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	/**
	 * Catching Throwable turns a missing class, a missing method or a linkage error into false.
	 */
	public static boolean hasMethod(String className, String methodName, Class<?>... parameterTypes) {
		try {
			final Class<?> clazz = Class.forName(className);
			clazz.getDeclaredMethod(methodName, parameterTypes);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * getDeclaredMethod matches only methods declared on clazz itself, with exactly these
	 * parameter types, so an inherited method reports false.
	 */
	public static boolean hasMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
		try {
			clazz.getDeclaredMethod(methodName, parameterTypes);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
