package com.talnemex.app

import android.app.Activity
import com.talnemex.activity.SettingsActivity
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.lib.R
import com.talnemex.v3.entities.LocalSuggestionsManager

/**
 * The application of the program: ApplicationBase (set up in its constructor, so callers may use it while
 * ApplicationBase.onCreate runs) with the store front it is published under.
 */
open class TvApplication : ApplicationBase() {

    /**
     * GlobalErrorHandler is set up before the base setup runs. LocalSuggestionsManager is bound
     * only after it.
     */
    override fun onCreate() {
        GlobalErrorHandler.init()
        super.onCreate()
        LocalSuggestionsManager.bind()
    }

    override fun getStoreFront(): String = getString(R.string.config_storefront)

    /** "pref" is the page that SettingsLauncher opens. */
    override fun initActivities(activites: MutableMap<String, Class<out Activity>>) {
        // The key is the name the base uses to find the activity class.
        activites["pref"] = SettingsActivity::class.java
    }

    companion object {
        @JvmStatic
        fun getInstance(): TvApplication = ApplicationBase.getInstance() as TvApplication

        /**
         * Renames the property getter so it does not clash with the getInstance function above.
         */
        @get:JvmName("instance")
        val instance: TvApplication
            get() = getInstance()
    }
}
