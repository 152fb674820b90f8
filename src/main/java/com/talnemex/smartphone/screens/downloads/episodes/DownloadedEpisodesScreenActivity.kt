/*
 * Screen listing one series' downloaded episodes, building its presenter from the launching intent
 * and letting the presenter handle back presses first.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadedEpisodesScreenActivity :
        MvpActivity<DownloadedEpisodesScreenPresenter, DownloadedEpisodesScreenView>() {
    override fun createMvpPresenter(): DownloadedEpisodesScreenPresenter =
            DownloadedEpisodesScreenPresenter(
                    seriesId = intent.getStringExtra("id")!!)

    override fun createMvpView(): DownloadedEpisodesScreenView {
        return DownloadedEpisodesScreenView(ActivityViewInflater(this),
                RouterImpl(this), this, ScreenDialogsHolder(this, this))
    }

    override fun onBackPressed() {
        // Falls back to the default back action when there is no presenter yet or it returns
        // false.
        if(mvpPresenter?.handleBackPressed() != true) super.onBackPressed()
    }
}
