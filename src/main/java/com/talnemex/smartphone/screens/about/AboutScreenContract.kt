/*
 * Pairs the About view (app info, no-connection dialog, router) with a presenter offering three
 * web-page navigations.
 */
package com.talnemex.smartphone.screens.about

import com.talnemex.features.about.AppInfo
import com.talnemex.v3.navigation.Router

object AboutScreenContract {
    interface View {
        fun showAppInfo(info: AppInfo)

        fun showNoInternetConnectionDialog()

        val router: Router
    }

    interface Presenter {
        fun goToPrivacyPolicy()

        fun goToUserAgreement()

        fun goToWebVersion()
    }
}
