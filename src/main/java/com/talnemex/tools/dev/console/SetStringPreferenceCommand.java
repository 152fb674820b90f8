/*
 * Sets a string preference from the command argument, then toasts 'description: value' using the
 * value read back from the preference.
 */
package com.talnemex.tools.dev.console;

import android.text.TextUtils;

import com.talnemex.tools.dev.SimpleToast;
import com.talnemex.tools.preferences.StringPreference;

public class SetStringPreferenceCommand implements Command {

    private final String mDescription;
    protected final StringPreference mPreference;

    public SetStringPreferenceCommand(StringPreference preference) {
        this(preference, null);
    }

    public SetStringPreferenceCommand(StringPreference preference, String description) {
        mPreference = preference;
        mDescription = description;
    }

    @Override
    public void run(String argVal) {
        // A null or empty argument resets the preference to its default instead of storing an
        // empty string.
        if (TextUtils.isEmpty(argVal)) {
            mPreference.resetDefault();
        } else {
            mPreference.setValue(argVal);
        }
        SimpleToast.show(mDescription + ": " + mPreference.getValue());
    }
}
