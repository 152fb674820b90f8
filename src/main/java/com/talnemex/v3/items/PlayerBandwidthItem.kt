/*
 * Holds one bandwidth choice for a player list.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class PlayerBandwidthItem(
        val name: String,
        val audioOnly: Boolean,
        val bitrate: Int,
        val auto: Boolean)
    : WithId {
    /**
     * Name "HD" with bitrate 3000 gives id "HD3000".
     */
    override val id: String = name + bitrate.toString()
}
