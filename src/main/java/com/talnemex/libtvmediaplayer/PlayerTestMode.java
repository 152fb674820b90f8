/*
 * Single boolean preference under the Test_mode key; isTestMode reads its current stored value.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.tools.preferences.BooleanPreference;

public class PlayerTestMode extends BooleanPreference {
    private static final String PREF_TEST_MODE = "Test_mode";
    private static PlayerTestMode sInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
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
