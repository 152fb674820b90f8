/*
 * The view lists profiles, reports binding errors and closes; the presenter receives the profile
 * the user chose to bind.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProfileItem

object ProfileSwitchCodeBindingPage {
    interface View {
        fun showBindingError()
        fun close()
        fun showProfiles(profiles: List<ProfileItem>)
    }

    interface Presenter {
        fun bindProfile(profile: ProfileItem)
    }
}
