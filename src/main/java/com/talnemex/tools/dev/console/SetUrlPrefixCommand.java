/*
 * Inserts the argument as a prefix into the preference's default URL and stores the result through
 * SetUrlCommand.
 */
package com.talnemex.tools.dev.console;

import android.text.TextUtils;

import com.talnemex.tools.preferences.StringPreference;

public class SetUrlPrefixCommand extends SetUrlCommand {

    public static final String SCHEME_END = "//";
    public static final String PREFIX_SPLITTER = "-";

    public SetUrlPrefixCommand(StringPreference preference) {
        this(preference, null);
    }

    public SetUrlPrefixCommand(StringPreference preference, String description) {
        super(preference, description);
    }

    @Override
    public void run(String argVal) {
        final String defaultUrl = mPreference.getDefault();

        if (TextUtils.isEmpty(argVal)) {
            super.run(defaultUrl);
        } else {
            String url = defaultUrl.replaceFirst(SCHEME_END, SCHEME_END + argVal + PREFIX_SPLITTER);
            super.run(url);
        }
    }
}
