/*
 * Shows a player's bandwidth picker and a low-connection notice, and showing either one hides the
 * other. The presenter pushes a BandwidthState through setBandwithState, which is cached and
 * drives the progress indicator and whether the toolbar's picker button appears. A toolbar click
 * later builds the list from that cached state. Picking an entry rebuilds the list with the new
 * choice checked and forwards it to the presenter.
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
import com.talnemex.v3.contract.PlaybackBandwidth
import com.talnemex.widgets.BandwidthProgress
import com.talnemex.widgets.PlayerToolbarHolder

class PlaybackBandwidthView(
        private val toolbar: PlayerToolbarHolder,
        private val bandwithContainer: ViewGroup,
        private val bandwithList: RecyclerView,
        private val bandwithProgress: BandwidthProgress,
        private val audioModeContainer: ViewGroup,
        private val audioModeText: TextView,
        private val switchToAuto: View
) : MvpView<PlaybackBandwidth.Presenter>(), PlaybackBandwidth.View {

    /**
     * Null until setBandwithState runs; until then a toolbar click shows no list but still hides
     * the buffering notice.
     */
    private var state: PlaybackBandwidth.BandwidthState? = null

    init {
        toolbar.bandwidthSelect.addOnClickListener {
            showBandwidthSelection()
        }
    }

    override fun showBufferingState(baudrate: Int, isAuto: Boolean) {
        var audioModeString = resources.getString(R.string.low_connection)
        // When not in auto mode, a recommendation is appended after a space, so isAuto=false gives
        // the low-connection text followed by the switch advice.
        if (!isAuto) {
            audioModeString += " ${resources.getString(R.string.recommend_switch_to_auto)}"
        }
        bandwithContainer.setVisible(false)
        audioModeContainer.setVisible(true)
        audioModeText.text = audioModeString
        audioModeText.maxLines = 1
        // The switch-to-auto control appears only when playback is not already in auto mode.
        switchToAuto.setVisible(!isAuto)
    }

    override fun hideBufferingState() {
        audioModeContainer.setVisible(false)
    }

    override fun showBandwidthSelection() {
        state?.let {
            showBandwidthSelection(it.bandwidths, it.selected)
            bandwithContainer.setVisible(true)
        }
        audioModeContainer.setVisible(false)
    }

    override fun setBandwithState(state: PlaybackBandwidth.BandwidthState) {
        this.state = state
        updateCurrentBandwidth(state.bandwidths, state.current)
        // With a single bandwidth there is nothing to choose, so the button shows only for two or
        // more.
        toolbar.bandwidthSelect.visible = state.bandwidths.size > 1
    }

    fun showBandwidthSelection(bandwidths: List<PlaybackBandwidth.BandwidthItem>, selected: PlaybackBandwidth.BandwidthItem?) {
        // A new adapter replaces the old one on every call, so the checked row is rebound from
        // selected each time.
        bandwithList.adapter = RecycleAdapterImpl(bandwidths,
                { parent ->
                    parent.inflate(R.layout.player_bandwidth_item)
                },
                { item, data ->
                    val button = item.findViewById(R.id.playerBandwithItem) as RadioButton
                    button.text = data.name
                    button.isChecked = data == selected
                    // Only items other than the selected one react to clicks
                    if (data != selected) {
                        item.setOnClickListener {
                            // The list is redrawn with data checked before the presenter hears of
                            // it; the cached state is left unchanged.
                            showBandwidthSelection(bandwidths, data)
                            presenter?.selectBandwidth(data)
                        }
                    }
                })
    }

    fun updateCurrentBandwidth(bandwidths: List<PlaybackBandwidth.BandwidthItem>, current: PlaybackBandwidth.BandwidthItem?) {
        // For example, three bandwidths with the second one current give a count of 3 and index 1.
        bandwithProgress.seItemsCount(bandwidths.size)
        // -1 when the current item is not in the list
        bandwithProgress.selectItem(bandwidths.indexOfFirst { it == current })
    }
}
