/*
 * Shows a single-choice dialog of the app's acceptable languages, each named in its own language,
 * with the current one pre-checked. On confirm, a different choice is saved through
 * LocaleSwitchHelper, a toast is shown, and the app is restarted one second later.
 */
package com.talnemex.prefs

import android.content.Context
import android.os.Bundle
import android.preference.DialogPreference
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ListView
import android.widget.Toast
import com.talnemex.fragment.SettingsFragment
import com.talnemex.smartphone.R
import com.talnemex.switchlocale.LocaleSwitchHelper
import com.talnemex.utils.LogTv
import com.talnemex.utils.RestartHelper
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import java.util.Locale

class PreferenceSelectLanguage(context: Context, attrs: AttributeSet) : DialogPreference(context, attrs) {

    val TAG = "PreferenceSelectLanguage"

    override fun showDialog(state: Bundle?) {
        val locales = SettingsFragment.getAcceptableLocales(context)
        if (locales.isEmpty()) {
            LogTv.e(TAG, "No accepted locales")
            return
        }
        // Each code becomes the language name in that language, with the first letter upper-cased,
        // so "fr" gives "Français".
        val list = locales.map { Locale(it) }
                .filter { it != null }
                .map { it.getDisplayLanguage(it) }
                .filter { !TextUtils.isEmpty(it) }
                .map { localeName -> localeName.substring(0, 1).toUpperCase() + localeName.substring(1) }

        val locale = context.resources.configuration.locale
        val language = locale.language
        // indexOf returns -1 when the device language is not in the list, so the first entry is
        // checked instead.
        val current = locales.indexOf(language)
        val checkedItem = if (current < 0) 0 else current

        // Filled in once the dialog is shown, so the positive button can read the checked item
        var listView: ListView? = null

        val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.select_language)
                .setSingleChoiceItems(list.toTypedArray(), checkedItem, { _, _ -> })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.choose) { _, _ ->
                    if (listView != null && listView!!.checkedItemPosition < locales.size) {
                        // The position is checked against locales.size just before this, so the
                        // lookup cannot go past the end of the list.
                        val selectedLanguage = locales[listView!!.checkedItemPosition]
                        // Choosing the language that is already active saves nothing and does not
                        // restart.
                        if (!TextUtils.equals(language, selectedLanguage)) {
                            LogTv.d(TAG, "selected locale ", selectedLanguage)
                            LocaleSwitchHelper.saveUserLanguage(selectedLanguage, context)
                            val decorView = LastStartedActivityLink.getActivity()
                                    .window
                                    .decorView
                            Toast.makeText(context, R.string.app_will_be_restarted, Toast.LENGTH_SHORT).show()
                            // The restart is posted on the last started activity's decor view, one
                            // second later, so the toast has time to appear.
                            decorView.postDelayed(Runnable { RestartHelper.restartApp(context) }, 1000)
                        }

                    }
                }
                .create()

        // The dialog's ListView is only available once the dialog is shown, so it is captured here
        // for the positive button to read.
        dialog.setOnShowListener { listView = dialog.listView }

        dialog.show()
    }
}
