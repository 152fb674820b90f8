/*
 * Process-wide settable hooks; isFtuNeeded only delegates to ftuNeededFunction, so callers get
 * false until code assigns a different function.
 */
package com.talnemex.utils

import android.app.Activity
import com.talnemex.v3.items.SettingsPageItemBase

object FtuInteractor {
    @JvmStatic
    fun isFtuNeeded() = ftuNeededFunction()

    @JvmStatic
    var ftuHelpItem: SettingsPageItemBase? = null
    @JvmStatic
    var ftuNeededFunction: () -> Boolean = { false }
    @JvmStatic
    var ftuActivityClass: Class<out Activity> = Activity::class.java
}
