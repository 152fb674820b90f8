/*
 * Hosts the channel stub screen by building its presenter from the "id" intent extra and its view
 * from this activity.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity

class ChannelDetailsStubActivity : MvpActivity<ChannelDetailsStubPresenter, ChannelDetailsStubView>() {

    override fun createMvpPresenter(): ChannelDetailsStubPresenter {
        val id = intent.getStringExtra("id")
        return ChannelDetailsStubPresenter(id)
    }

    /**
     * The activity is passed so the view's toolbar navigation can finish it.
     */
    override fun createMvpView() = ChannelDetailsStubView(ActivityViewInflater(this), this)
}
