/*
 * Lists connection kinds, each with the lowercase string reported for it.
 */
package com.talnemex.player.analytics.v2.data

enum class NetworkType(val value: String) {
    MOBILE("mobile"),
    WIFI("wifi"),
    ETHERNET("ethernet")
}
