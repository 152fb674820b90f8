package com.talnemex.ad

import com.talnemex.tools.preferences.StringPreference

/**
 * Preference holding the ad player url.
 */
object AdPlayerUrlPreference : StringPreference("ad_player_url")
