/*
 * Drives the about screen: it exposes three command sub-views to the presenter, holds observable
 * labels that `showAppInfo` fills from an app info item, and can raise a no-connection alert. The
 * labels are `ObservableField`s, so bound layouts refresh as soon as each value is set.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.About
import com.talnemex.v3.items.AppInfoItem

class AboutView(viewContext: ViewContext) : ObservableView<About.Presenter>(viewContext), About.View {
    override val privacyPolicyView = CommandView(viewContext)
    override val userAgreementView = CommandView(viewContext)
    override val goToWebVersionView = CommandView(viewContext)

    val appNameLabel = ObservableField<String>()
    val appVersionLabel = ObservableField<String>()
    val appBuildLabel = ObservableField<String>()
    val copyrightLabel = ObservableField<String>()

    /**
     * Needs an attached activity, because each label's text is resolved against it.
     */
    override fun showAppInfo(item: AppInfoItem) {
        appBuildLabel.set(item.getAppBuildLabel(activity!!))
        appNameLabel.set(item.getAppName(activity!!))
        appVersionLabel.set(item.getAppVersionLabel(activity!!))
        copyrightLabel.set(item.getCopyrightLabel(activity!!))
    }

    override fun showCheckInternetConnectionDialog() {
        // The alert is skipped when there is no activity or it is finishing, so nothing is shown
        // on a closing screen. The OK button has no listener, so it only dismisses the dialog.
        activity?.takeIf { !it.isFinishing }?.let {
            AlertDialog.Builder(it)
                    .setTitle(R.string.no_internet_connection)
                    .setMessage(R.string.check_your_internet_connection)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }
}
