/*
 * Fragment lookups by id or by tag that return the match already typed, or null when nothing is
 * found or the match is of another class.
 */
package com.talnemex.baselib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtils {

    public static <T> T findFragmentById(FragmentManager fm, int resId, Class<T> clazz) {

        Fragment fragment = fm.findFragmentById(resId);

        if (null == fragment) {
            return null;
        }

        // The isInstance check turns a type mismatch into null instead of a ClassCastException
        // from cast.
        if (!clazz.isInstance(fragment)) {
            return null;
        }

        return clazz.cast(fragment);
    }

    public static <T> T findFragmentByTag(FragmentManager fm, String tag, Class<T> clazz) {

        Fragment fragment = fm.findFragmentByTag(tag);

        if (null == fragment) {
            return null;
        }

        if (!clazz.isInstance(fragment)) {
            return null;
        }

        return clazz.cast(fragment);
    }

}
