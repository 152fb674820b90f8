/*
 * Turns a player language track into a display title, using localized strings for undetermined
 * tracks.
 */
package com.talnemex.smartphone.screens.offlineplayer.helpers

import com.talnemex.coroutineplayer.R
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.baselib.app.ApplicationBase
import java.util.Locale

object PlayerLanguageHelper {

    fun getLanguageName(item: PlayerLanguage): String = if (item.isUndetermined)
        getUndeterminedLanguageTitle(item)
    else
        getDeterminedLanguageTitle(item).capitalize()

    /**
     * Tries the code as a display language, then the track name before its first hyphen, then the
     * raw track name, then an empty string. Blank display names fall through to the next option.
     */
    private fun getDeterminedLanguageTitle(item: PlayerLanguage) = item
        .code
        ?.let { Locale(it).displayLanguage }
        ?.takeIf { it.isNotBlank() }
        ?: item.trackName?.split("-")?.firstOrNull()?.let { Locale(it).displayLanguage }?.takeIf { it.isNotBlank() }
        ?: item.trackName
        ?: ""

    private fun getUndeterminedLanguageTitle(item: PlayerLanguage) = ApplicationBase
        .getInstance()
        .resources
        .getString(
            if (item.type == PlayerLanguage.Type.SUBTITLES)
                R.string.disable_cc
            else
                R.string.default_lang
        )
}
