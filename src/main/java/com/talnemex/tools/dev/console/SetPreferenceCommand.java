/*
 * Stores a value fixed at construction into a typed preference, ignoring the command argument,
 * then shows the given message as a toast; the two-argument constructor passes a null message.
 */
package com.talnemex.tools.dev.console;

import com.talnemex.tools.dev.SimpleToast;
import com.talnemex.tools.preferences.TvPreference;

public class SetPreferenceCommand<T> implements Command {

    private final TvPreference<T> mPreference;
    private final String mMessage;
    private T mValue;

    public SetPreferenceCommand(TvPreference<T> preference, T value) {
        this(preference, value, null);
    }

    public SetPreferenceCommand(TvPreference<T> preference, T value,String message) {
        mPreference = preference;
        mValue = value;
        mMessage = message;
    }

    @Override
    public void run(String argVal) {
        mPreference.setValue(mValue);
        SimpleToast.show(mMessage);
    }
}
