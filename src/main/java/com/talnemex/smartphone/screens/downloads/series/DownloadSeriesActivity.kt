/*
 * Activity that builds its presenter from the launching intent's "id" extra and its view from this
 * activity's inflater, dialogs holder and router.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadSeriesActivity : MvpActivity<DownloadSeriesPresenter, DownloadSeriesView>() {

    override fun createMvpPresenter(): DownloadSeriesPresenter = DownloadSeriesPresenter(
        intent.getStringExtra("id")!!
    )

    override fun createMvpView(): DownloadSeriesView = DownloadSeriesView(
        ActivityViewInflater(this),
        this,
        ScreenDialogsHolder(this, this),
        RouterImpl(this)
    )
}
