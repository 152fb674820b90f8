/*
 * Pairs a profile's state before editing with its edited state.
 */
package com.talnemex.v3.interactors.profile.params

import com.talnemex.v3.items.ProfileItem

class ProfileUpdateParams(
        val original: ProfileItem,
        val changed: ProfileItem
)
