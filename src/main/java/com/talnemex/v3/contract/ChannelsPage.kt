/*
 * Channels page view composes two list sub-views and a filter sub-view; the presenter is empty.
 */
package com.talnemex.v3.contract

class ChannelsPage {

    interface Presenter

    interface View {
        val channelsList: ItemsList.View
        val filter: Filter.View
        val currentEpgList: ItemsList.View
    }
}
