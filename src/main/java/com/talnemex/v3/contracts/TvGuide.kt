/*
 * TV guide contract: the View shows a possibly offline guide state over short channels and program
 * events, while the Presenter hears channel and timeline scrolling, the visible channel range and
 * idle changes separately.
 */
package com.talnemex.v3.contracts

import com.talnemex.tv.guide.core.data.TvGuideState
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import java.util.Date

object TvGuide {
    interface View {
        fun showState(mayOfflineState: MayOfflineState<out TvGuideState<ShortChannelItem, ProgramEventItem>>)
    }

    interface Presenter {
        fun onChannelScrollToEvent(event: ProgramEventItem)
        fun onTimelineScrollTo(time: Date)
        fun onScrollChannels(firstVisiblePosition: Int, lastVisiblePosition: Int)
        fun onScrollChannelsIdleStateChanged(idle: Boolean)
        fun onTimelineScrollIdleStateChanged(idle: Boolean)
    }
}
