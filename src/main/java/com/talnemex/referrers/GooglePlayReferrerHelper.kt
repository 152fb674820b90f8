/*
 * Stores the Play install referrer string in the app's default shared preferences under one fixed
 * key and reads it back.
 */
package com.talnemex.referrers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object GooglePlayReferrerHelper {
    private const val GOOGLE_PLAY_REFERRER = "google_play_referrer"

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following read sees the new value.
     */
    fun writeReferrerToPreferences(referrer: String, context: Context) {
        getDefaultSharedPreferences(context).edit()?.putString(GOOGLE_PLAY_REFERRER, referrer)?.apply()
    }

    /**
     * Returns the getString fallback when nothing has been written yet.
     */
    fun getReferrerFromPreferences(context: Context): String =
            getDefaultSharedPreferences(context).getString(GOOGLE_PLAY_REFERRER, "")

    private fun getDefaultSharedPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
}
