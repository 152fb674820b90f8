/*
 * Shared registry for the developer menu: categories are created on first request by key, sorted
 * by their order for display, and the menu screen is started from the last started activity.
 * Whether the menu may open is kept in a boolean preference; each change to it is broadcast
 * locally with ACTION_STATUS_CHANGED so listeners can refresh.
 */
package com.talnemex.tools.dev.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnemex.tools.preferences.BooleanPreference;
import com.talnemex.tools.preferences.TvPreference;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DevMenu {
    public static final String ACTION_STATUS_CHANGED = "action_dev_menu_status_changed";

    private static final String PREF_DEV_MENU_ENABLED = "pref_dev_menu_enabled";

    /**
     * Keys for getCategory; this class does not pair keys with the ORDER_ values itself, so
     * callers set those with setOrder.
     */
    public static final String CATEGORY_GENERAL = "general";
    public static final String CATEGORY_DEVICE = "device";
    public static final String CATEGORY_LOG = "log";
    public static final String CATEGORY_PLAYER = "player";
    public static final String CATEGORY_AD = "advertisement";

    public static final int ORDER_GENERAL = 0;
    public static final int ORDER_DEVICE = 1;
    public static final int ORDER_LOG = 2;
    public static final int ORDER_PLAYER = 3;
    public static final int ORDER_AD = 4;

    private static final Comparator<DevCategory> CATEGORY_COMPARATOR = new Comparator<DevCategory>() {
        @Override
        public int compare(DevCategory lhs, DevCategory rhs) {
            // Compares instead of subtracting, since an unset order is Integer.MAX_VALUE and
            // subtraction would overflow.
            return compare(lhs.getOrder(), rhs.getOrder());
        }

        private int compare(int left, int right) {
            return left < right ? -1 : left == right ? 0 : 1;
        }
    };
    /**
     * Activity launched by show(); it can be replaced, and a null class stops show() from opening
     * anything.
     */
    private Class<? extends Activity> mMenuActivityClass = DevMenuActivity.class;
    private static DevMenu sInstance;

    private final HashMap<String, DevCategory> mCategoryHashMap = new HashMap<>();
    private final BooleanPreference mPreferenceEnabled = new BooleanPreference(PREF_DEV_MENU_ENABLED, new TvPreference.OnPreferenceChangedListener() {
        @Override
        public void onPreferenceChanged() {
            TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION_STATUS_CHANGED));
        }
    });

    private DevMenu() {
    }

    public static DevMenu getInstance() {
        if (sInstance == null) {
            sInstance = new DevMenu();
        }

        return sInstance;
    }

    @NonNull
    public DevCategory getCategory(String category) {
        // Never returns null: an unknown key creates, stores and returns an empty category, so
        // repeated calls with one key share the same instance.
        DevCategory devCategory = mCategoryHashMap.get(category);
        if (devCategory == null) {
            devCategory = new DevCategory();
            mCategoryHashMap.put(category, devCategory);
        }
        return devCategory;
    }

    public Collection<DevCategory> getCategories() {
        // Returns a fresh sorted list on each call; categories with equal order follow HashMap
        // iteration, which has no fixed order.
        final ArrayList<DevCategory> categories = new ArrayList<>(mCategoryHashMap.values());
        Collections.sort(categories, CATEGORY_COMPARATOR);
        return categories;
    }

    public BooleanPreference getPreferenceEnabled() {
        return mPreferenceEnabled;
    }

    public boolean isDevMenuEnabled() {
        return mPreferenceEnabled.getValue();
    }

    public void setMenuActivityClass(Class<? extends Activity> menuActivityClass) {
        mMenuActivityClass = menuActivityClass;
    }

    public void show() {
        final Activity activity = LastStartedActivityLink.getActivity();

        // Opening needs a live, non-finishing activity, a menu class and the enabled preference
        // set to true; otherwise the call does nothing.
        if (null != activity && !activity.isFinishing() && null != mMenuActivityClass && mPreferenceEnabled.getValue()) {
            activity.startActivity(new Intent(activity, mMenuActivityClass));
        }
    }
}
