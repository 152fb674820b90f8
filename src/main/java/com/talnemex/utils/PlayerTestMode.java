/*
 * Exposes a boolean preference stored under the "Test_mode" key as a lazily created single
 * instance, created on the first getInstance() call without synchronization.
 */
package com.talnemex.utils;

import com.talnemex.tools.preferences.BooleanPreference;

public class PlayerTestMode extends BooleanPreference {

    private static final String PREF_TEST_MODE = "Test_mode";

    private static PlayerTestMode sInstance;

    public static PlayerTestMode getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerTestMode();
        }
        return sInstance;
    }

    private PlayerTestMode() {
        super(PREF_TEST_MODE);
    }

    public boolean isTestMode() {
        return getValue();
    }
}
