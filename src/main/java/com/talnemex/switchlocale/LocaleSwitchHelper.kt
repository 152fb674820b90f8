/*
 * Chooses a locale to force on a Context and returns a context that carries it. The choice is made
 * in this order: a language saved in app preferences, if it is accepted; otherwise the process's
 * starting language, remapped through paired resource arrays, if it is accepted; otherwise the
 * default_locale resource, or no override when that is empty. The Activity and Application bases
 * call wrapContextWithLocaleIfNeeded from attachBaseContext. saveUserLanguage stores the choice
 * that the next wrap reads.
 */
package com.talnemex.switchlocale

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import java.util.Locale

object LocaleSwitchHelper {

    /**
     * This is read once, when the object first loads, so later Locale.setDefault calls in
     * changeLocale don't change the language used for the lookup.
     */
    private val initialLanguage = Locale.getDefault().language

    @JvmStatic
    fun wrapContextWithLocaleIfNeeded(context: Context): Context {
        var resultContext = context
        getLocaleToOverride(context, initialLanguage)?.let {
            resultContext = changeLocale(context, it) ?: context
        }
        return resultContext
    }

    @JvmStatic
    fun saveUserLanguage(value: String,context:Context) {
        // setPreferenceString skips empty values, so passing an empty string leaves the saved
        // choice as it is.
        setPreferenceString(context.getString(R.string.switch_language), value,context)
    }

    private fun changeLocale(context: Context, locale: Locale): Context? {
        // This changes the default locale for the whole process, not just for this context.
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale

        // set locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        }
        // This rewrites the passed context's own resources; below JELLY_BEAN_MR1 it is the only
        // effect, because the same context is returned.
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

        // create context with locale
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context.createConfigurationContext(configuration)
        } else {
            context
        }
    }

    private fun getLocaleToOverride(context: Context, currentLanguage: String): Locale? {
        val defaultLocale: String? = context.getString(R.string.default_locale)

        val acceptableLocales = context.resources.getStringArray(R.array.acceptable_locales).toList().let {
            // The default is appended so that it also passes isAccepted.
            if (!defaultLocale.isNullOrEmpty() && it.isNotEmpty()) it + defaultLocale else it
        }

        getPreferenceString(context,context.resources.getString( R.string.switch_language), "").let {
            if (it.isNotEmpty() && isAccepted(it, acceptableLocales)) {
                return Locale(it)
            }
        }

        val replaceMap = buildLanguagesReplaceMap(context)

        // For example, with from ["iw"], to ["he"] and a starting language of "iw", the locale
        // becomes "he"; unmapped languages pass through unchanged.
        val locale = if (replaceMap.isEmpty()) currentLanguage else replaceMap[currentLanguage] ?: currentLanguage

        return if (isAccepted(locale, acceptableLocales)
        ) Locale(locale) else defaultLocale.takeIf { !it.isNullOrEmpty() }?.let { Locale(it) } // returns default locale, if set
    }

    private fun isAccepted(language: String, acceptedLanguages: List<String>) =
        acceptedLanguages.isEmpty() || acceptedLanguages.any { it.contains(language) }

    private fun getPreferenceString(context: Context, name: String, defaultValue: String): String {
        return try {
            getSharedPreferences(context).getString(name, defaultValue)
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    private fun setPreferenceString(name: String, value: String?,context: Context) {
        if (name.isNotEmpty() && !TextUtils.isEmpty(value)) {
            getSharedPreferences(context).edit().putString(name, value).commit()
        }
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        // This is the same file name that the default SharedPreferences use.
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    private fun buildLanguagesReplaceMap(context: Context): Map<String, String> {
        val fromLanguages = context.resources.getStringArray(R.array.replace_language_from)
        val toLanguages = context.resources.getStringArray(R.array.replace_language_to)
        // zip stops at the shorter array, and for duplicate source entries the last pair wins.
        return fromLanguages.zip(toLanguages).toMap()
    }
}
