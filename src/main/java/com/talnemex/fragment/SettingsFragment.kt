package com.talnemex.fragment

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceFragment
import com.talnemex.smartphone.R

/**
 * The settings list: the app's language, clearing the search history and finding the remote.
 */
class SettingsFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What the list shows is set by R.xml.preferences.
        addPreferencesFromResource(R.xml.preferences)
    }

    /**
     * The list keeps the order of R.array.acceptable_locales.
     */
    companion object {
        /** The languages the user may choose from. */
        @JvmStatic
        fun getAcceptableLocales(context: Context): List<String> =
            context.resources.getStringArray(R.array.acceptable_locales).toList()
    }
}
