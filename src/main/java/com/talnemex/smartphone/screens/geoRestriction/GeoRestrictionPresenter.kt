/*
 * Drives the geo-restriction screen by fetching the restriction settings while the presenter
 * lives, then building a view state with title, subtitle and action callbacks. A callback is null
 * unless the settings, or the downloads feature flag, enable it. Each action opens another screen
 * through the view's router.
 */
package com.talnemex.smartphone.screens.geoRestriction

import com.talnemex.features.geoRestriction.GeoRestrictionSettings
import com.talnemex.features.geoRestriction.GeoRestrictionSettingsRepository
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadsManager

class GeoRestrictionPresenter : MvpPresenter<GeoRestrictionView>() {

    /**
     * Null until the repository call in init completes; renderState returns early before then.
     */
    private var settings: GeoRestrictionSettings? = null

    init {
        runWhilePresenterAlive {
            settings = GeoRestrictionSettingsRepository.getSettings()
            renderState()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Renders again on attach so a newly attached view gets the state, while init's render
        // covers settings arriving afterwards.
        renderState()
    }

    private fun renderState() {
        val sts = settings ?: return
        withView {
            // Each action is offered only when the settings enable it
            renderState(
                GeoRestrictionView.State(
                    title = sts.title,
                    subtitle = sts.subtitle,
                    signIn = ::signIn.takeIf { sts.allowVipAccess },
                    reportProblem = ::reportProblem.takeIf { sts.useFeedback },
                    launchInternationalVersion = ::launchInternationalVersion.takeIf { sts.internationalVersionLink != null },
                    goToDownloads = ::goToDownloads.takeIf { DownloadsManager.featureEnabled }
                )
            )
        }
    }

    fun reportProblem() {
        withView {
            router.showFeedback()
        }
    }

    fun signIn() {
        withView {
            router.signIn(triggeredSignInByUser = true)
        }
    }

    fun launchInternationalVersion() {
        // Does nothing when settings are not loaded or hold no link, matching the button being
        // offered only when a link exists.
        settings?.internationalVersionLink?.let { url ->
            withView {
                router.showWebPage(url, true)
            }
        }
    }

    fun goToDownloads() {
        withView {
            router.showDownloads()
        }
    }
}
