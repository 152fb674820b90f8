/*
 * Runs an About screen that shows app info when the view attaches and offers three commands that
 * open configured web pages. Each command is a child presenter bound to its own sub-view. The
 * commands' enabled state and the hasConnection flag follow connectivity: they start from
 * OfflineHelper at construction, then a ConnectionPresenter listener updates them. While offline,
 * a command shows a check-connection dialog instead of opening a page.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.OfflineHelper
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.About
import com.talnemex.v3.items.AppInfoItem

class AboutPresenter : MvpPresenter<About.View>(), About.Presenter {
    private val privacyPolicy: CommandPresenterImpl
    private val userAgreement: CommandPresenterImpl
    private val goToWebVersion: CommandPresenterImpl

    private var hasConnection = false

    init {
        // The URL is read from the config when the command runs, not here, so each click uses the
        // current config value.
        privacyPolicy = bindChildTo(CommandPresenterImpl {
            openUrl(ConfigManager.getInstance().config.privacyPath)
        }) { it.privacyPolicyView }

        userAgreement = bindChildTo(CommandPresenterImpl {
            openUrl(ConfigManager.getInstance().config.eulaPath)
        }) { it.userAgreementView }

        goToWebVersion = bindChildTo(CommandPresenterImpl {
            openUrl(ConfigManager.getInstance().config.mainSiteUrl)
        }) { it.goToWebVersionView }

        val connectionPresenter = ConnectionPresenter(object : ConnectionPresenter.OnConnectionStatusChangedListener {
            override fun onConnectionRestored() {
                setHasInternetConnection(true)
            }

            override fun onConnectionDropped() {
                setHasInternetConnection(false)
            }
        })
        // This must come after all three command fields are assigned, because it calls setEnabled
        // on each of them.
        setHasInternetConnection(!OfflineHelper.getInstance().isConnectionDropped)

        bindChildNoUi(connectionPresenter)
    }

    public override fun onViewAttached() {
        super.onViewAttached()
        view?.showAppInfo(AppInfoItem())
    }

    private fun openUrl(url: String) {
        // The flag is checked again when the command runs, so a command that fires while offline
        // shows the dialog instead of a page.
        if (hasConnection) {
            PageUtil.showWebPagePreferBrowser(url)
        } else {
            view?.showCheckInternetConnectionDialog()
        }
    }

    private fun setHasInternetConnection(hasConnection: Boolean) {
        this.hasConnection = hasConnection
        privacyPolicy.setEnabled(hasConnection)
        userAgreement.setEnabled(hasConnection)
        goToWebVersion.setEnabled(hasConnection)
    }
}
