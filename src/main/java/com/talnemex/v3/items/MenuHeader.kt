/*
 * Menu header state; every instance shares one fixed id, whatever its profile and flags.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class MenuHeader(
    val currentProfile: ProfileItem?,
    val isAuthRequired: Boolean,
    val isAuthorized: Boolean,
    val profilesShown: Boolean
) : WithId {
    override val id: String = "MenuHeader"
}
