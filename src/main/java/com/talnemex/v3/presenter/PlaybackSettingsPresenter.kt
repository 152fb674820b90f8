/*
 * Turns the player's track list into audio and subtitle language items, tracks the current choice
 * of each by track id, stores chosen languages as defaults and reports selections through the
 * constructor callbacks. setPlayerTracks rebuilds both lists, then reapplies the stored preferred
 * languages. The settingsState setter drives what the view shows. A child bandwidth presenter
 * receives the same tracks, and its audio-playing check turns a hide request into audio-only mode.
 */
package com.talnemex.v3.presenter

import android.os.Build
import com.talnemex.mvp.MvpPresenter
import com.talnemex.tv.player.IMediaPlayer
import com.talnemex.tv.player.PlayerTrackInfo
import com.talnemex.utils.LogTv
import com.talnemex.utils.PreferenceUtil
import com.talnemex.v3.contract.PlaybackBandwidth
import com.talnemex.v3.contract.PlaybackSettings
import java.util.Locale
import kotlin.properties.Delegates

class PlaybackSettingsPresenter(
    private val onAudioLanguage: (PlaybackSettings.LanguageItem) -> Unit,
    private val onAudioAndSubtitle: (PlaybackSettings.LanguageItem?, PlaybackSettings.LanguageItem?) -> Unit,
    private val onScaleType: (PlaybackSettings.ScaleType) -> Unit,
    onBandwidth: (PlaybackBandwidth.BandwidthItem) -> Unit
) : MvpPresenter<PlaybackSettings.View>(), IMediaPlayer.OnTimedTextListener, PlaybackSettings.Presenter {

    /**
     * Child presenter bound to the view's bandwidthView; this presenter forwards tracks and
     * cleanup to it.
     */
    val bandwidthPresenter: PlaybackBandwithPresenter = bindChildTo(PlaybackBandwithPresenter(onBandwidth)) { it.bandwidthView }

    private val audios = ArrayList<PlaybackSettings.LanguageItem>()
    var currentAudioId: Int? = null
    /**
     * Resolves the id against the deduplicated list, so it is null when the playing track was
     * dropped as a later duplicate of a language or the lists were cleaned.
     */
    val currentAudio get() = audios.firstOrNull { it.id == currentAudioId }

    private val subtitles = ArrayList<PlaybackSettings.LanguageItem>()
    var currentSubtitleId: Int? = null
    val currentSubtitle get() = subtitles.firstOrNull { it.id == currentSubtitleId }

    /**
     * UNSUPPORTED is stored but never forwarded to onScaleType.
     */
    override var scaleType: PlaybackSettings.ScaleType by Delegates.observable(PlaybackSettings.ScaleType.UNSUPPORTED) { _, _, type ->
        if (type != PlaybackSettings.ScaleType.UNSUPPORTED) onScaleType(type)
    }

    override var playbackState: PlaybackSettings.PlaybackState by Delegates.observable(PlaybackSettings.PlaybackState.IDLE) { _, _, _ ->
    }

    override var settingsState: PlaybackSettings.SettingsState by Delegates.observable(PlaybackSettings.SettingsState.HIDE) { _, _, state ->
        LogTv.d(this, "change state - ", state)
        when (state) {
            PlaybackSettings.SettingsState.LANGUAGE_SELECT -> view?.showLanguages(audios, currentAudio, subtitles, currentSubtitle)
            PlaybackSettings.SettingsState.BANDWITH_SELECT -> view?.bandwidthView?.showBandwidthSelection()
            PlaybackSettings.SettingsState.AUDIO_ONLY -> view?.showAudioOnlyMode()
            else -> if (bandwidthPresenter.isAudioPlaying()) settingsState = PlaybackSettings.SettingsState.AUDIO_ONLY else view?.hidePlaybackSettings()
        }
    }

    override fun hasLanguages(): Boolean {
        // One audio track offers no choice, while any subtitle track does.
        return audios.size > 1 || subtitles.isNotEmpty()
    }

    override fun onTimedText(mp: IMediaPlayer?, text: String?) {
        view?.showSubtitles(text)
    }

    private val playerTracks = ArrayList<PlayerTrackInfo>()

    fun setPlayerTracks(tracks: List<PlayerTrackInfo>) {
        // Returns early when every incoming track is already in playerTracks; an empty list always
        // returns here.
        if (playerTracks.containsAll(tracks)) return
        bandwidthPresenter.setPlayerTracks(tracks)
        audios.clear()
        // distinctBy keeps only the first track of each language, so tracks sharing a language
        // collapse into one item.
        audios.addAll(tracks.filter { it.isAudioTrack }
            .distinctBy { it.language }
            .map { PlaybackSettings.LanguageItem(it.id, getLanguageName(it), it.language) })
        currentAudioId = tracks.firstOrNull { it.isAudioTrack && it.isPlayback }?.id

        subtitles.clear()
        subtitles.addAll(tracks.filter { it.isTimedTextTrack }
            .distinctBy { it.language }
            .map { PlaybackSettings.LanguageItem(it.id, getLanguageName(it), it.language) })
        currentSubtitleId = tracks.firstOrNull { it.isTimedTextTrack && it.isPlayback }?.id

        // Runs after both lists and ids are rebuilt, because usePreferred reads them.
        usePreferred { audio, subtitle -> selectAudioAndSubtitle(audio, subtitle) }
    }

    fun cleanTracks() {
        audios.clear()
        subtitles.clear()
        bandwidthPresenter.clean()
    }

    override fun selectAudioAndSubtitle(audio: PlaybackSettings.LanguageItem?, subtitle: PlaybackSettings.LanguageItem?) {
        audio?.let {
            PreferenceUtil.setAudioTrackDefaultLanguage(it.language)
        }
        // Called even when subtitle is null, passing null, whereas the audio default is only
        // written for a non-null item.
        PreferenceUtil.setTimedTextTrackDefaultLanguage(subtitle?.language)

        // An item not found in the list yields null and leaves the current id unchanged.
        val newAudio = audios.firstOrNull { it == audio }?.also { currentAudioId = it.id }
        val newSubtitle = subtitles.firstOrNull { it == subtitle }?.also { currentSubtitleId = it.id }

        // Only a found audio item goes to onAudioLanguage; any other outcome, including both null,
        // goes to onAudioAndSubtitle.
        if (newSubtitle == null && newAudio != null) {
            onAudioLanguage(newAudio)
        } else {
            onAudioAndSubtitle(newAudio, newSubtitle)
        }
    }

    /**
     * Tries the display language of the language tag, then of the name parsed as a tag, then the
     * raw name, skipping blank display names.
     */
    private fun getLanguageName(track: PlayerTrackInfo) = if (track.language == "und" && track.name == "und") {
        resources.getString(com.talnemex.lib.R.string.disable)
    } else {
        track.language?.let { parseLocale(it)?.displayLanguage }?.takeIf { it.isNotBlank() }
            ?: parseLocale(track.name)?.displayLanguage?.takeIf { it.isNotBlank() }
            ?: track.name
    }.capitalize()

    // Only the primary subtag (before the first "-") is used.
    private fun parseLocale(tag: String) =
        (tag.split("-").firstOrNull() ?: tag).let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Locale.forLanguageTag(it) else Locale(it) }

    /**
     * Does nothing without a current audio item or when no audio item matches the stored language;
     * e.g. current "en", stored "de" calls back with the "de" item and the stored-language
     * subtitle or null.
     */
    private fun usePreferred(language: (PlaybackSettings.LanguageItem, PlaybackSettings.LanguageItem?) -> Unit) {
        val current = currentAudio ?: return
        val preferred = audios.firstOrNull { it.language == PreferenceUtil.getAudioTrackDefaultLanguage() } ?: return
        val preferredSub = subtitles.firstOrNull { it.language == PreferenceUtil.getTimedTextTrackDefaultLanguage() }
        val subtitle = currentSubtitle
        if (subtitle?.language == preferredSub?.language && current.language == preferred.language) return
        language(preferred, preferredSub)
    }
}
