/*
 * Shows the player's playback-settings panels (languages, bandwidth, audio-only notice and
 * subtitle text) and forwards the user's language choices to the presenter. Each show method sets
 * the visibility of the other panels itself, so the last call decides which panel is visible.
 * Bandwidth display goes to a separate PlaybackBandwidthView, which is given the same bandwidth
 * and audio-mode views that this class also shows and hides. Language lists are rebuilt on every
 * showLanguages call, and a tap redraws them locally after telling the presenter.
 */
package com.talnemex.v3.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.inflate
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.RecycleAdapterImpl
import com.talnemex.v3.contract.PlaybackSettings
import com.talnemex.widgets.BandwidthProgress
import com.talnemex.widgets.PlayerToolbarHolder

class PlaybackSettingsView(
        private val toolbarHolder: PlayerToolbarHolder,
        private val bandwithContainer: ViewGroup,
        bandwithList: RecyclerView,
        private val languagesContainer: ViewGroup,
        private val audiosContainer: ViewGroup,
        private val audiosList: RecyclerView,
        private val subtitlesContainer: ViewGroup,
        private val subtitlesList: RecyclerView,
        private val subtititles: TextView,
        bandwithProgress: BandwidthProgress,
        private val audioModeContainer: ViewGroup,
        private val audioModeText: TextView,
        private val switchToAuto: View
) : MvpView<PlaybackSettings.Presenter>(), PlaybackSettings.View {
    /**
     * Built once from views this class also toggles, so the bandwidth view and the methods below
     * both change bandwithContainer, audioModeContainer and switchToAuto.
     */
    override val bandwidthView: PlaybackBandwidthView = PlaybackBandwidthView(
            toolbarHolder, bandwithContainer, bandwithList,
            bandwithProgress, audioModeContainer, audioModeText, switchToAuto
    )

    /**
     * audiosContainer and subtitlesContainer keep their last visibility; the next showLanguages
     * sets them again.
     */
    override fun hidePlaybackSettings() {
        languagesContainer.setVisible(false)
        bandwithContainer.setVisible(false)
        audioModeContainer.setVisible(false)
        subtititles.setVisible(false)
    }

    override fun showLanguages(audios: List<PlaybackSettings.LanguageItem>, currentAudio: PlaybackSettings.LanguageItem?,
                               subtitles: List<PlaybackSettings.LanguageItem>, currentSubtitle: PlaybackSettings.LanguageItem?) {
        bandwithContainer.setVisible(false)
        audioModeContainer.setVisible(false)
        // An empty list hides only its own section; languagesContainer is still shown below, so
        // with no audios but some subtitles only the subtitle list appears.
        audiosContainer.setVisible(audios.isNotEmpty())
        audiosList.adapter = RecycleAdapterImpl<PlaybackSettings.LanguageItem>(audios,
                { parent -> parent.inflate(R.layout.player_language_item) },
                { view, item ->
                    (view.findViewById<RadioButton>(R.id.playerLanguageItem)).apply {
                        text = item.name
                        // Matching uses the item's equals; with a null current audio no row is
                        // checked.
                        isChecked = item == currentAudio
                        // A listener is set only on rows that are not selected, so tapping the
                        // checked row sends nothing to the presenter.
                        if (item != currentAudio) {
                            view.setOnClickListener {
                                // The current subtitle may be null here; it is passed on as is, so
                                // the view and the presenter stay in step.
                                presenter?.selectAudioAndSubtitle(item, currentSubtitle)
                                // Redraws with the tapped item as current, rebuilding both
                                // adapters, so the radio checks move without waiting for the
                                // presenter.
                                showLanguages(audios, item, subtitles, currentSubtitle)
                            }
                        }
                    }
                })

        subtitlesContainer.setVisible(subtitles.isNotEmpty())
        subtitlesList.adapter = RecycleAdapterImpl<PlaybackSettings.LanguageItem>(subtitles,
                { parent -> parent.inflate(R.layout.player_language_item) },
                { view, item ->
                    (view.findViewById<RadioButton>(R.id.playerLanguageItem)).apply {
                        text = item.name
                        isChecked = item == currentSubtitle
                        if (item != currentSubtitle) {
                            view.setOnClickListener {
                                // The current audio may be null here; it is passed on as is, with
                                // no fallback, like the audio click above.
                                presenter?.selectAudioAndSubtitle(currentAudio, item)
                                showLanguages(audios, currentAudio, subtitles, item)
                            }
                        }
                    }
                })

        languagesContainer.setVisible(true)
    }

    /**
     * Scale type is shown on the toolbar, not in these panels.
     */
    override fun showCurrentScaleType(scaleType: PlaybackSettings.ScaleType) = toolbarHolder.showCurrentScaleType(scaleType)

    override fun showSubtitles(text: String?) {
        subtititles.text = text
        // The text is always assigned; null, empty or whitespace-only text hides the view.
        subtititles.setVisible(!text.isNullOrBlank())
    }

    override fun showAudioOnlyMode() {
        languagesContainer.setVisible(false)
        bandwithContainer.setVisible(false)
        audioModeText.text = resources.getString(R.string.stream_audio_only)
        // The switch stays hidden, so the audio-only panel shows only the message.
        switchToAuto.setVisible(false)
        audioModeContainer.setVisible(true)
    }
}
