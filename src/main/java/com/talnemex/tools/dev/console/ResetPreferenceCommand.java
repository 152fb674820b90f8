/*
 * Ignores its argument, resets the wrapped preference to its default, then shows a toast of the
 * message template followed by the value read back after the reset.
 */
package com.talnemex.tools.dev.console;

import com.talnemex.tools.dev.SimpleToast;
import com.talnemex.tools.preferences.IPreference;

public class ResetPreferenceCommand implements Command {

    private final IPreference mPreference;
    private final String mMessageTemplate;

    public ResetPreferenceCommand(IPreference preference, String messageTemplate) {
        mPreference = preference;
        mMessageTemplate = messageTemplate;
    }

    @Override
    public void run(String argVal) {
        mPreference.resetDefault();
        SimpleToast.show(mMessageTemplate + mPreference.getValue());
    }
}
