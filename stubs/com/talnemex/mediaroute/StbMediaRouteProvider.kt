// Stand-in for the set-top box media route (the set-top box is a device, not rebuilt here): it
// holds the context the app initialises it with and publishes no route.
package com.talnemex.mediaroute

import android.content.Context

class StbMediaRouteProvider private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        @JvmStatic
        val castToSTB = StbMediaRouteProvider()
    }
}
