package com.talnemex.player.analytics.v2.data

/**
 * Value strings are the reported identifiers and differ from constant names, e.g. WIDEVINE reports
 * talnemex_drm_wv.
 */
enum class PlayerAnalyticsPlayerType(val value: String) {
    WIDEVINE("talnemex_drm_wv"),
    VM("talnemex_vm"),
    OMX("talnemex_omx"),
    NATIVE("native")
}
