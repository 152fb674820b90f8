/*
 * Marks items exposing optional playback info, which may be null.
 */
package com.talnemex.v3.items

interface WithPlayableContentInfo {
    val playableInfo: PlayableContentInfo?
}
