/*
 * Presents account options. When the view attaches, it observes screen state from
 * AccountStatusesInteractor, shows a loader during LOADING and otherwise shows the options.
 * Navigation methods open pages through PageManager or PageUtil. Sign-out runs as a task tied to
 * the attached view and closes the view once it finishes.
 */
package com.talnemex.v3.presenter

import com.talnemex.app.Page
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.Account
import com.talnemex.v3.contract.AccountOptions
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.interactors.profile.SignOutInteractor
import com.talnemex.v3.interactors.subscriptions.AccountStatusesInteractor
import com.talnemex.v3.items.ScreenStatus

open class AccountPresenter : MvpPresenter<Account.View>(), Account.Presenter {
    private val signOut = SignOutInteractor()
    private val accountOptions = ObserveScreenStateInteractor<AccountOptions>(AccountStatusesInteractor())

    override fun onViewAttached() {
        super.onViewAttached()
        // Each state is split into (status, options). For any status other than LOADING with null
        // options, nothing is called, so the view keeps what it showed before.
        runWhileViewAttached(accountOptions.toTask { (status, options) ->
            when (status) {
                ScreenStatus.LOADING -> view?.showLoading()
                else -> options?.let { view?.showOptions(it) }
            }
        })
    }

    override fun openPromoCode() {
        PageManager.getInstance().showPage(Page.PROMO_CODE)
    }

    override fun openManageAccountScreen() {
        PageManager.getInstance().showPage(Page.MANAGE_ACCOUNT)
    }

    override fun openCardsList() {
        PageManager.getInstance().showPage(Page.CARDS)
    }

    override fun openChangePasswordScreen() {
        PageUtil.showChangePasswordPage()
    }

    override fun openSecurity() {
        PageManager.getInstance().showPage(Page.SECURITY)
    }

    override fun signOut() {
        runWhileViewAttached(signOut.toTask { onSignOut() })
    }

    /**
     * This is protected but not open, so subclasses of this open class can call it but cannot
     * override it.
     */
    protected fun onSignOut() {
        view?.close()
    }
}
