/*
 * Immutable settings for an ad web player; defaults are no buffering spinner, assisted autoplay on
 * and VPAID allowed.
 */
package com.talnemex.ad

data class AdWebPlayerParams(
        val url: String,
        val count: Int,
        val maxPrepareTime: Long,
        val proxyUrl: String?,
        val showDisableAds: Boolean,
        val bufferingSpinner: Boolean = false,
        val assistedAutoplay: Boolean = true,
        val disableVPAID: Boolean = false)
