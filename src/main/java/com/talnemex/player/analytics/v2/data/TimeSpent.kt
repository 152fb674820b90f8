/*
 * Plain data holder for milliseconds spent in each playback phase; the SerializedName annotations
 * give the JSON keys Gson uses for each field.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

data class TimeSpent(
        @SerializedName(value = "initializing_player")
        val initPlayerTimeMs: Long = 0,
        @SerializedName(value = "initializing_buffer")
        val initBufferTimeMs: Long = 0,
        @SerializedName(value = "playing")
        val playingTimeMs: Long = 0,
        @SerializedName(value = "paused")
        val pausedTimeMs: Long = 0,
        @SerializedName(value = "buffering")
        val bufferingTimeMs: Long = 0
)
