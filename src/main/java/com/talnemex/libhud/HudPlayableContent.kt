/*
 * Describes a related item the HUD can play, with its stream resolved later through an Rx Single.
 */
package com.talnemex.libhud

import android.os.Bundle

import com.talnemex.libmediaplayercommon.base.player.StreamSource

import rx.Single

interface HudPlayableContent {
    val id: String

    val stream: Single<StreamSource>

    val extras: Bundle?

    val metadata: HudContextMetadata
}
