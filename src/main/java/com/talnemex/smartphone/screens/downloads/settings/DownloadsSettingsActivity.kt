/*
 * Opens the downloads settings screen. It pairs a new presenter with a view that inflates its
 * layout into this activity.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity

class DownloadsSettingsActivity : MvpActivity<DownloadsSettingsPresenter, DownloadsSettingsView>() {

    override fun createMvpPresenter() = DownloadsSettingsPresenter()

    override fun createMvpView(): DownloadsSettingsView {
        return DownloadsSettingsView(
            ActivityViewInflater(this),
            this
        )
    }
}
