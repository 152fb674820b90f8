/*
 * Pairs an About view that shows app info and command sub-views with a presenter that has no
 * methods.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AppInfoItem

object About {

    interface View {
        fun showCheckInternetConnectionDialog()
        fun showAppInfo(item: AppInfoItem)

        val userAgreementView: Command.View
        val privacyPolicyView: Command.View
        /**
         * Nullable, so a view may offer no such command.
         */
        val goToWebVersionView: Command.View?
    }

    interface Presenter
}
