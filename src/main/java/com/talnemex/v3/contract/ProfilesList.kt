/*
 * The view shows profiles and may expose loading and connection sub-views; the presenter is empty.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProfileItem

object ProfilesList {
    interface View {
        fun showUsers(profiles: List<ProfileItem>)
        val loadingIndicatorView: LoadingIndicator.View?
        val connectionView: Connection.View?
    }

    interface Presenter
}
