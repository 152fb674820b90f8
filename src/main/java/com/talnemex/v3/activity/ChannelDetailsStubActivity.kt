/*
 * Shows placeholder details for a channel by passing the "id" intent extra to its presenter and a
 * StubDetailsHolder over the inflated layout to its view.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.presenter.ChannelDetailsStubPresenter
import com.talnemex.v3.view.ChannelDetailsStubView

class ChannelDetailsStubActivity : MvpActivity<ChannelDetailsStubPresenter, ChannelDetailsStubView>() {
    override fun createMvpPresenter(): ChannelDetailsStubPresenter {
        return ChannelDetailsStubPresenter(intent.getStringExtra("id"))
    }

    override fun createMvpView(): ChannelDetailsStubView {
        setContentView(R.layout.activity_stub_details)
        return ChannelDetailsStubView(StubDetailsHolder(this))
    }
}
