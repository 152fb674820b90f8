/*
 * Normalises the argument into an http URL before the parent string-preference logic stores it.
 */
package com.talnemex.tools.dev.console;

import android.text.TextUtils;

import com.talnemex.tools.preferences.StringPreference;

public class SetUrlCommand extends SetStringPreferenceCommand {

    public SetUrlCommand(StringPreference preference) {
        this(preference, null);
    }

    public SetUrlCommand(StringPreference preference, String description) {
        super(preference, description);
    }

    @Override
    public void run(String argVal) {
        super.run(checkRawUrlString(argVal));
    }

    protected static String checkRawUrlString(String urlString) {
        if (TextUtils.isEmpty(urlString))
            return "";

        if (urlString.startsWith("http"))
            return urlString;

        int idx = urlString.indexOf("//");
        if (idx < 0)
            return "http://" + urlString;
        else
            return "http:" + urlString.substring(idx);
    }
}
