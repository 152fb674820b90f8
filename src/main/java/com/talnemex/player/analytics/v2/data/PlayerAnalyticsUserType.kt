/*
 * Lists user account kinds, each with the lowercase string reported for it.
 */
package com.talnemex.player.analytics.v2.data

enum class PlayerAnalyticsUserType(val value: String) {
    REGISTERED("registered"),
    TRIAL("trial"),
    PAID("paid"),
    ANONYMOUS("anonymous")
}
