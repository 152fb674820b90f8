/*
 * Outcome of a switch by code: the resulting current profile and whether a code matched.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.v3.items.ProfileItem

class SwitchProfileByCodeResult(val currentProfile: ProfileItem?, val profileSwitched: Boolean)
