/*
 * Drives the geo-restriction screen, with three commands: report a problem, sign in and open the
 * international version. The first two are enabled from resource flags. The third is enabled only
 * when the loaded config has a non-empty market link. Each time the view attaches, the config is
 * fetched on the main thread. Then the commands are refreshed and the titles are shown.
 */
package com.talnemex.v3.presenter

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.GeoRestriction
import com.talnemex.v3.items.ConfigItem
import rx.android.schedulers.AndroidSchedulers

class GeoRestrictionPresenter : MvpPresenter<GeoRestriction.View>(), GeoRestriction.Presenter {
    private val reportProblemCommand = bindChildTo(CommandPresenterImpl({ PageUtil.showFeedbackPage() }), { it.reportProblemView })
    private val signInCommand = bindChildTo(CommandPresenterImpl({ PageUtil.showSignIn(true) }), { it.signInView })
    private val launchInternationalVersionCommand = bindChildTo(CommandPresenterImpl({ launchInternationalVersion() }), { it.launchInternationalVersionView })

    /**
     * Both flags are read once at construction, so they stay fixed for the life of the presenter.
     */
    private val isReportProblemAvailable = resources.getBoolean(R.bool.use_feedback)
    private val isVipAccessAvailable = resources.getBoolean(R.bool.vip_access_available)

    private var config: ConfigItem? = null
    /**
     * Lazy, so the HTML is only parsed when titles are first shown, which happens only after a
     * config has arrived.
     */
    private val restrictionTitle: Spanned by lazy {
        Html.fromHtml(applicationContext.getString(
            R.string.restriction_title,
            applicationContext.getString(R.string.app_name)
        ))
    }
    private val restrictionSubtitle = applicationContext.getString(R.string.restriction_subtitle)

    /**
     * Enables the commands before any config exists, so at this point the international-version
     * command is always disabled.
     */
    init {
        updateCommands()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // A new subscription is made on every attach, and results come back on the main thread
        // before the view or commands are touched.
        ConfigManager.getInstance()
            .configAsync
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                config = it
                updateViewAndCommands()
            }
    }

    private fun updateViewAndCommands() {
        updateCommands()
        // Titles are not shown until a config has been received.
        if (config != null) {
            view?.showTitles(restrictionTitle, restrictionSubtitle)
        }
    }

    private fun updateCommands() {
        // False when the config is null, or when the link is null or empty. Any non-empty link
        // enables the command.
        val isInternationalVersionAvailable = config?.let { !TextUtils.isEmpty(it.talnemexMarketLink) } ?: false
        reportProblemCommand.setEnabled(isReportProblemAvailable)
        signInCommand.setEnabled(isVipAccessAvailable)
        launchInternationalVersionCommand.setEnabled(isInternationalVersionAvailable)
    }

    private fun launchInternationalVersion() {
        // Does nothing when either the config or its market link is missing.
        config?.let {
            it.talnemexMarketLink?.let {
                link -> PageUtil.showWebPagePreferBrowser(link)
            }
        }
    }
}
