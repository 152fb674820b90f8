/*
 * Wires the series stub screen together. The presenter gets the "id" intent extra. The view gets
 * an inflater, a router and this activity.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class SeriesDetailsStubActivity : MvpActivity<SeriesDetailsStubPresenter, SeriesDetailsStubView>() {
    /**
     * The intent must carry an "id" string extra because the presenter's parameter is a non-null
     * String.
     */
    override fun createMvpPresenter() = SeriesDetailsStubPresenter(intent.getStringExtra("id"))
    override fun createMvpView() = SeriesDetailsStubView(ActivityViewInflater(this), RouterImpl(this), this)
}
