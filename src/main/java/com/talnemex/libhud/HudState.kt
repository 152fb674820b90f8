/*
 * The two HUD states that HudPlayer publishes through observeHudState.
 */
package com.talnemex.libhud

enum class HudState {
    OPENED, CLOSED
}
