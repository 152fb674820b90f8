/*
 * Drives the About screen. On attach it logs an analytics event and shows the app info. Each
 * navigation call goes to one shared interactor, with a lambda that picks privacyPath, eulaPath or
 * mainSiteUrl.
 */
package com.talnemex.smartphone.screens.about

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.features.about.AppInfo
import com.talnemex.features.about.NavigateToWebPageFormConfigInteractor
import com.talnemex.mvp.MvpPresenter

class AboutScreenPresenter : MvpPresenter<AboutScreenContract.View>(), AboutScreenContract.Presenter {
    /**
     * The interactor is built once per presenter. Its callbacks read view when they run, so they
     * act on the view attached at that moment, or do nothing if none is attached. The first shows
     * the dialog and the second opens the received page via the router.
     */
    private val configPageNavigationInteractor = NavigateToWebPageFormConfigInteractor(
        { view?.showNoInternetConnectionDialog() },
        { view?.router?.webPage(it, true) }
    )

    override fun onViewAttached() {
        super.onViewAttached()
        AnalyticsManager.showAbout()
        view?.showAppInfo(AppInfo.create(applicationContext))
    }

    override fun goToPrivacyPolicy() {
        runWhilePresenterAlive {
            configPageNavigationInteractor.navigateToUrl { privacyPath }
        }
    }

    override fun goToUserAgreement() {
        runWhilePresenterAlive {
            configPageNavigationInteractor.navigateToUrl { eulaPath }
        }
    }

    override fun goToWebVersion() {
        runWhilePresenterAlive {
            configPageNavigationInteractor.navigateToUrl { mainSiteUrl }
        }
    }
}
