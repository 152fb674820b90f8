/*
 * Shows a stub details page for one series, identified by the "id" intent extra given to the
 * presenter, with navigation through a RouterImpl on this activity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SeriesDetailsStubPresenter
import com.talnemex.v3.view.SeriesDetailsStubView

class SeriesDetailsStubActivity : MvpActivity<SeriesDetailsStubPresenter, SeriesDetailsStubView>() {
    override fun createMvpPresenter() = SeriesDetailsStubPresenter(intent.getStringExtra("id"))

    override fun createMvpView(): SeriesDetailsStubView {
        setContentView(R.layout.activity_stub_details)

        // Created after setContentView so the holder gets the activity with this layout already in
        // place.
        val holder = StubDetailsHolder(this)
        return SeriesDetailsStubView(holder, RouterImpl(this))
    }
}
