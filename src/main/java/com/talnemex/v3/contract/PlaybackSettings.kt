/*
 * Defines the playback settings panel. The view shows languages, the scale type, subtitles and an
 * audio-only mode, and exposes a nested bandwidth view. The presenter holds mutable scale,
 * settings and playback states and applies audio and subtitle choices.
 */
package com.talnemex.v3.contract

object PlaybackSettings {
    interface View {
        val bandwidthView: PlaybackBandwidth.View

        fun showLanguages(audios: List<LanguageItem>,
                          currentAudio: LanguageItem?, subtitiles: List<LanguageItem>
                          , currentSubtitle: LanguageItem?)

        fun showAudioOnlyMode()

        fun showCurrentScaleType(scaleType: ScaleType)

        fun showSubtitles(text: String?)

        fun hidePlaybackSettings()
    }

    interface Presenter {
        var scaleType: ScaleType

        var settingsState: SettingsState

        var playbackState: PlaybackState

        /**
         * subtitle defaults to null, so callers can pass only an audio track.
         */
        fun selectAudioAndSubtitle(audio: LanguageItem?, subtitle: LanguageItem? = null)

        fun hasLanguages(): Boolean
    }

    enum class SettingsState {
        HIDE,
        LANGUAGE_SELECT,
        BANDWITH_SELECT,
        AUDIO_ONLY
    }

    enum class PlaybackState {
        IDLE,
        BUFFERING,
        PLAYING
    }

    enum class ScaleType private constructor(val scale: Int) {
        UNSUPPORTED(-1),
        CENTER_CROP(1),
        CENTER_INSIDE(0),
        FIT_XY(2);

        companion object {
            fun from(value: Int): ScaleType {
                // first throws NoSuchElementException when no constant has the given scale; for
                // example, from(3) throws, while from(-1) returns UNSUPPORTED.
                return ScaleType.values().first { it.scale == value }
            }
        }
    }

    data class LanguageItem(val id: Int, val name: String, val language: String)
}
