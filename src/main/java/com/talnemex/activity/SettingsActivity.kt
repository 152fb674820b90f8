/*
 * Holds a SettingsFragment in R.id.container through the platform fragment manager.
 */
package com.talnemex.activity

import android.os.Bundle
import com.talnemex.fragment.SettingsFragment
import com.talnemex.smartphone.R

/**
 * The settings page (Page.SETTINGS).
 */
class SettingsActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // After recreation the fragment manager restores the fragment, so only a fresh start adds
        // one.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
        }
    }
}
