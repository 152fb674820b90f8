/*
 * Callbacks for reporting that a surface was created or destroyed, or that its available output
 * size changed.
 */
package com.talnemex.coroutineplayer.core

import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapterAbstract

interface SurfaceCallbacks {
    fun onSurfaceCreated(surface: SurfaceAdapterAbstract)
    fun onSurfaceDestroyed()
    fun onAvailablePlayerOutputSizeChanged(size: Size)
}
