/*
 * Defines how a playback quality screen and its presenter talk to each other. The presenter
 * receives the BandwidthItem the user chose. The view is given a BandwidthState and buffering
 * updates that carry a baud rate and an auto flag.
 */
package com.talnemex.v3.contract

object PlaybackBandwidth {
    interface View {
        fun showBandwidthSelection()

        fun setBandwithState(state: BandwidthState)

        fun showBufferingState(baudrate: Int, isAuto: Boolean)

        fun hideBufferingState()
    }

    interface Presenter {
        fun selectBandwidth(bandwidth: BandwidthItem)
    }

    data class BandwidthState(val bandwidths: List<BandwidthItem> = emptyList(),
                              val current: BandwidthItem? = null,
                              val selected: BandwidthItem? = null)

    data class BandwidthItem(val id: Int,
                             val name: String,
                             val isAudio: Boolean,
                             val bitrate: Int,
                             val auto: Boolean) {
        /**
         * Computed only from id, so an item whose id is 0 reports true even when its auto
         * constructor value is false.
         */
        val isAuto: Boolean
            get() = id == 0
    }
}
