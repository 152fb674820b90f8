/*
 * Holds one process-wide events listener that any code may read or replace.
 */
package com.talnemex.libmediaplayercommon.base.player

import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener

object VigoEventsListenerWrapper {

    @JvmStatic
    var listener: IMediaPlayerEventsListener? = null

}
