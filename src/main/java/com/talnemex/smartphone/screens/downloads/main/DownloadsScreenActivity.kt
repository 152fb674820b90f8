/*
 * Creates the downloads screen's presenter and view, building the view from this activity's
 * inflater, router and dialog holder. The presenter gets the first chance to handle the back
 * button.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadsScreenActivity : MvpActivity<DownloadsScreenPresenter, DownloadsScreenView>() {
    override fun createMvpPresenter(): DownloadsScreenPresenter = DownloadsScreenPresenter()

    override fun createMvpView(): DownloadsScreenView {
        return DownloadsScreenView(ActivityViewInflater(this), RouterImpl(this), this, ScreenDialogsHolder(this, this))
    }

    override fun onBackPressed() {
        // Comparing with true also covers a null presenter, which falls through to the default
        // back behaviour.
        if (mvpPresenter?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
