// Stand-in for the set-top box media route (the set-top box is a device, not rebuilt here): once the
// app initialises it, MediaRouter lists one set-top box route, whose control category is the one
// StbSessionProvider serves.
package com.talnemex.mediaroute

import android.content.Context
import android.content.IntentFilter
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter

class StbMediaRouteProvider private constructor() {
    private var provider: Provider? = null

    fun init(context: Context) {
        val provider = provider ?: Provider(context.applicationContext).also { provider = it }
        MediaRouter.getInstance(context).addProvider(provider)
    }

    private class Provider(context: Context) : MediaRouteProvider(context) {
        init {
            val route = MediaRouteDescriptor.Builder(ROUTE_ID, "STB")
                .addControlFilter(IntentFilter().apply { addCategory(StbSessionProvider.CATEGORY) })
                .setConnectionState(MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED)
                .setEnabled(true)
                .build()
            descriptor = MediaRouteProviderDescriptor.Builder().addRoute(route).build()
        }

        override fun onCreateRouteController(routeId: String): RouteController? =
            if (routeId == ROUTE_ID) object : RouteController() {} else null
    }

    companion object {
        private const val ROUTE_ID = "stb"

        @JvmStatic
        val castToSTB = StbMediaRouteProvider()
    }
}
