/*
 * Builds the playback-settings screen for the player and attaches it to an MVP lifecycle delegate.
 * The presenter's callbacks turn the user's audio, subtitle, scale and bitrate choices into calls
 * on the local player, and each callback then schedules the player controls to hide. The view is
 * built from widgets looked up in the activity layout. The delegate, and so the presenter, is
 * created first; the view is attached afterwards in the init block.
 */
package com.talnemex.viewmodel.player

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.utils.binding.ObservableImpl
import com.talnemex.v3.contract.PlaybackSettings
import com.talnemex.v3.presenter.PlaybackSettingsPresenter
import com.talnemex.v3.view.PlaybackSettingsView
import com.talnemex.viewmodel.MvpWrapperViewModelBase
import com.talnemex.viewmodel.ViewModelContextDeprecated
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BandwidthProgress
import com.talnemex.widgets.PlayerToolbarHolder

class PlaybackSettingsViewModel(context: ViewModelContextDeprecated,
                                private val toolbarHolder: PlayerToolbarHolder,
                                private val playerController: PlayerController)
    : MvpWrapperViewModelBase<PlaybackSettingsPresenter, PlaybackSettingsView>(context) {
    /**
     * Declared before the init block so that the delegate and its presenter already exist when the
     * view is attached.
     */
    public override val delegate = MvpLifecycle<PlaybackSettingsPresenter, PlaybackSettingsView>(activity, createPresenter())

    init {
        delegate.onViewCreated(createView())
    }

    private fun createPresenter(): PlaybackSettingsPresenter {
        // The local player is reached with a safe call, so with no local player a choice is
        // dropped but postHide still runs.
        val presenter = PlaybackSettingsPresenter(
                onAudioLanguage = { playerController.localPlayer?.selectAudioStreamLanguage(it.language); playerController.controls.postHide() },
                onAudioAndSubtitle = { audio, subtitles ->
                    playerController.localPlayer?.selectAudioStreamLanguage(audio?.language, subtitles?.language)
                    playerController.controls.postHide()
                },
                onScaleType = { playerController.localPlayer?.scaleController?.scaleType = it.scale; playerController.controls.postHide() },
                onBandwidth = { playerController.localPlayer?.selectPlayerBandwith(it.bitrate);playerController.controls.postHide() })

        // Any change of the player controls hides the settings
        playerController.controls?.addOnPropertyChangedCallback(ObservableImpl({
            // Every property change on the controls sets the state to HIDE, whichever property
            // changed.
            presenter.settingsState = PlaybackSettings.SettingsState.HIDE
        }))

        return presenter
    }

    private fun createView(): PlaybackSettingsView {
        with(activity) {
            // The activity's current layout must contain every id below; a missing view gives
            // null, and the non-null cast then throws.
            return PlaybackSettingsView(toolbarHolder,
                    findViewById(R.id.bandwithListContainer) as FrameLayout,
                    findViewById(R.id.bandwithList) as RecyclerView,
                    findViewById(R.id.languagesContainer) as FrameLayout,
                    findViewById(R.id.audiosContainer) as LinearLayout,
                    findViewById(R.id.audiosList) as RecyclerView,
                    findViewById(R.id.subtitlesContainer) as LinearLayout,
                    findViewById(R.id.subtitlesList) as RecyclerView,
                    findViewById(R.id.subtitlesText) as AppCompatTextView,
                    findViewById(R.id.bandwithTriangleProgress) as BandwidthProgress,
                    findViewById(R.id.playerAudioModeContainer) as RelativeLayout,
                    findViewById(R.id.playerAudioModeText) as AutoResizeTextView,
                    findViewById(R.id.switchToAuto) as Button)
        }
    }

}
