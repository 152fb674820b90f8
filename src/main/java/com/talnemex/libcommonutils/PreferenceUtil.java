/*
 * Reads and writes typed values in the shared preferences supplied by Preferences.getInstance().
 * Setters ignore empty keys, and getters return the default for an empty key or for a value stored
 * under another type. String lists are stored as Gson JSON in a string entry. Most writes use
 * commit, but putBool uses apply.
 */
package com.talnemex.libcommonutils;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnemex.tools.preferences.Preferences;

import java.util.List;

/**
 * Helper class for simplifying preferences work
 */
@Deprecated
public class PreferenceUtil {
    /**
     * Cached on first use by getSharedPrefs. getBool, hasKey and clearAll go through this cache,
     * while the other methods fetch the preferences again on each call.
     */
    private static SharedPreferences mShared;
    private static final Gson GSON = new Gson();

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * An empty key returns defValue without a lookup. A value stored under the key with another
     * type throws ClassCastException, which also yields defValue.
     */
    public static String getString(String key, String defValue) {
        String result = defValue;
        try {
            if (!TextUtils.isEmpty(key)) {
                result = Preferences.getInstance().getSharedPreferences().getString(key, defValue);
            }
        } catch (ClassCastException ignored) {
        }
        return result;
    }

    /**
     * An empty or null value removes the key instead of storing it, so a later getString returns
     * the default. commit writes synchronously.
     */
    public static void setString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Editor edit = Preferences.getInstance().getSharedPreferences().edit();
        if (TextUtils.isEmpty(value)) {
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }
        edit.commit();
    }

    /**
     * A null value removes the key; unlike setString, a value of 0 is still stored.
     */
    public static void setFloat(String key, Float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Editor editor = Preferences.getInstance().getSharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putFloat(key, value);
        }
        editor.commit();
    }

    public static float getFloat(String key, float defValue) {
        float result = defValue;
        try {
            if (!TextUtils.isEmpty(key)) {
                result = Preferences.getInstance().getSharedPreferences().getFloat(key, defValue);
            }
        } catch (ClassCastException ignored) {
        }
        return result;
    }

    public static int getInt(String key, int defValue) {
        int result = defValue;
        try {
            if (!TextUtils.isEmpty(key)) {
                result = Preferences.getInstance().getSharedPreferences().getInt(key, defValue);
            }
        } catch (ClassCastException ignored) {
        }
        return result;
    }

    public static void setInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Editor edit = Preferences.getInstance().getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static boolean getBool(String key, boolean defValue) {
        boolean result = defValue;
        try {
            if (!TextUtils.isEmpty(key)) {
                result = getSharedPrefs().getBoolean(key, defValue);
            }
        } catch (ClassCastException ignored) {
        }

        return result;
    }

    /**
     * The parameter holds the value to store, despite its name. apply writes asynchronously,
     * unlike the commit used by the other setters.
     */
    public static void putBool(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Editor edit = Preferences.getInstance().getSharedPreferences().edit();
        edit.putBoolean(key, defValue);
        edit.apply();
    }

    /**
     * Unlike the setters, this has no empty-key check.
     */
    public static void removeKey(String key) {
        Editor edit = Preferences.getInstance().getSharedPreferences().edit();
        edit.remove(key);
        edit.commit();
    }

    public static boolean hasKey(String key) {
        return getSharedPrefs().contains(key);
    }

    public static void setLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }


        Editor edit = Preferences.getInstance().getSharedPreferences().edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Catches any Exception, not only ClassCastException, and returns defValue.
     */
    public static long getLong(String key, long defValue) {
        long result = defValue;
        try {
            if (!TextUtils.isEmpty(key)) {
                result = Preferences.getInstance().getSharedPreferences().getLong(key, defValue);
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    private static SharedPreferences getSharedPrefs() {
        if (mShared == null) {
            mShared = Preferences.getInstance().getSharedPreferences();
        }
        return mShared;
    }

    /**
     * A null list is ignored and leaves any stored value in place. The list is wrapped in
     * StringArrayPage, so Gson writes an object whose items field holds the array. An empty list
     * is still stored, because its JSON text is not empty.
     */
    public static void saveStringList(String key, List<String> values) {
        if (values == null) {
            return;
        }

        StringArrayPage page = new StringArrayPage();
        page.items = values;
        setString(key, GSON.toJson(page));
    }

    /**
     * Returns null when nothing is stored under the key; otherwise it returns the items of the
     * parsed page, which may be null.
     */
    public static List<String> readStringList(String key) {
        final String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        final StringArrayPage item = GSON.fromJson(json, StringArrayPage.class);
        return item != null ? item.items : null;
    }

    public static void clearAll() {
        getSharedPrefs().edit().clear().commit();
    }

    /**
     * Gson wrapper whose field name 'items' becomes the JSON key, so renaming the field stops
     * lists that were already saved from being read back.
     */
    public static final class StringArrayPage {

        public List<String> items;
    }
}
