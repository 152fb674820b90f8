/*
 * Loads the main page through GetMainPageInteractor and shows it through PageManager, or shows the
 * stub page when loading fails. In both cases the given activity is finished afterwards and
 * andThan runs last.
 */
package com.talnemex.v3.utils

import android.app.Activity
import com.talnemex.app.Page
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.kotlin.extensions.utils.bundleOf
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.interactors.pages.GetMainPageInteractor

/**
 * Helper class that finds main page and starts activity related to this page.
 */
@Deprecated("use GetMainPageInteractor to get page and RouterImpl to start it")
object MainPageLaunchHelper {
    /**
     * Generates Java overloads so Java callers can leave out trailing arguments.
     */
    @JvmOverloads
    fun launchMainPage(
            finishActivity: Activity? = null,
            showWelcomeFor: String? = null,
            andThan: () -> Unit = {}
    ) {
        // The shown page receives pageArgsItem under item, or the main page itself when
        // pageArgsItem is null, plus showWelcomeFor, which may be null.
        GetMainPageInteractor().interact(NoParams()).subscribeBy(
                onError = {
                    PageManager.getInstance().showPage(Page.STUB_PAGE)
                    finishActivity?.finish()
                    andThan()
                },
                onSuccess = { mainPage ->
                    PageManager.getInstance().showPage(
                            mainPage.pageAction,
                            bundleOf(
                                    "item" to (mainPage.pageArgsItem
                                            ?: mainPage),
                                    "show_welcome_for" to showWelcomeFor
                            )
                    )
                    finishActivity?.finish()
                    andThan()
                })
    }
}
