/*
 * AppCompatActivity base that attaches its base context only after LocaleSwitchHelper applies the
 * chosen locale.
 */
package com.talnemex.switchlocale

import android.content.Context
import android.support.v7.app.AppCompatActivity

open class SwitchLocaleAppCompatActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(LocaleSwitchHelper.wrapContextWithLocaleIfNeeded(newBase))
}
