/*
 * Application base whose base context is wrapped with the locale LocaleSwitchHelper picks.
 */
package com.talnemex.switchlocale

import android.app.Application
import android.content.Context

abstract class SwitchLocaleApplication : Application() {

    override fun attachBaseContext(base: Context) = super.attachBaseContext(LocaleSwitchHelper.wrapContextWithLocaleIfNeeded(base))
}
