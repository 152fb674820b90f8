/*
 * Turns a PlayerTrackInfo into a list entry whose id is the track id as text. Its label tries the
 * language code, then the name read as a code, then the raw name, capitalized; a track whose
 * language and name are both "und" gets the disable string.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import android.os.Build
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import java.util.Locale

data class PlayerLanguageItem(
    override val id: String,
    val name: String,
    val language: String
) : WithId {

    companion object {

        fun fromTrack(resources: Resources, track: PlayerTrackInfo) =
            PlayerLanguageItem(
                id = track.id.toString(),
                name = getLanguageName(resources, track),
                language = track.language
            )

        /**
         * A displayLanguage is kept only when not blank, so an unknown code falls through to the
         * next source, e.g. language "en-US" gives "English" in the default locale.
         */
        private fun getLanguageName(resources: Resources, track: PlayerTrackInfo): String {
            return if (track.language == "und" && track.name == "und") {
                // Disable audio option
                resources.getString(R.string.disable)
            } else {
                // Try to read language name from locale
                val trackLanguageLocale = track.language?.let { parseLocale(it) }
                (trackLanguageLocale?.displayLanguage?.takeIf { it.isNotBlank() }
                    // Try to read language name from track name
                    ?: parseLocale(track.name)?.displayLanguage?.takeIf { it.isNotBlank() }
                    // By default use name from track
                    ?: track.name)
                    .capitalize()
            }
        }

        /**
         * Drops one leading backtick and keeps the text before the first "-", so "`fr-CA" becomes
         * "fr"; split always returns at least one element.
         */
        private fun parseLocale(languageTag: String): Locale =
            (languageTag.removePrefix("`").split("-").firstOrNull() ?: languageTag)
                .let {
                    // Locale.forLanguageTag needs API 21, so older devices use the Locale
                    // constructor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Locale.forLanguageTag(it)
                    } else {
                        @Suppress("DEPRECATION")
                        Locale(it)
                    }
                }
    }
}
