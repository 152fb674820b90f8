/*
 * Sends tracking "pixel" GET requests to a list of URLs while the app is in the foreground, at
 * most once per three-minute window. Foreground and background callbacks start and stop one shared
 * task subscription. A foreground switch starts the task only if the stored next-send time has
 * passed. The task sends one URL per tick, then ends by throwing on purpose. Its error handler
 * then stores the next allowed send time.
 */
package com.talnemex.utils

import android.app.Activity
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.tools.preferences.LongPreference
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object SpbPixelManager : ForegroundBackgroundSwitchHandler.Callback {

    private const val pixelSendIntervalSec = 10L
    private const val pixelTaskInitialDelaySec = 1L

    private val pixelIntervalMs = TimeUnit.MINUTES.toMillis(3)
    /**
     * Held in a LongPreference under "pixel_next_timestamp"; at 0 the first foreground switch
     * always sends.
     */
    private var nextPixelSendTimestamp = LongPreference("pixel_next_timestamp", 0)
    private var pixelTaskSubscription: Subscription? = null
    private lateinit var httpClient: OkHttpClient

    /**
     * Must run before any foreground callback, because send uses httpClient.
     */
    @JvmStatic
    fun bind(app: TvApplication) {
        httpClient = app.defaultOkHttpClient
        ForegroundBackgroundSwitchHandler
                .getInstance()
                .addWithCallbackCall(this)
    }

    private fun runPixelTask(servers: List<String>): Subscription {
        LogTv.d(this, "Run pixel task $servers")

        // One server per tick; once all are sent the task ends through the error path
        return Observable.interval(pixelTaskInitialDelaySec, pixelSendIntervalSec, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .onBackpressureLatest()
                .subscribeBy(onError = {
                    nextPixelSendTimestamp.value = System.currentTimeMillis() + pixelIntervalMs
                    pixelTaskSubscription?.unsubscribe()
                }) {
                    // Ticks start at 0, so with three servers the URLs go out at about 1s, 11s and
                    // 21s, and tick 3 at about 31s throws. An empty list throws on the first tick.
                    if (it < servers.size) {
                        send(servers[it.toInt()])
                    } else {
                        throw RuntimeException("Pixel complete")
                    }
                }
    }

    private fun send(server: String) {
        LogTv.d(this, "Send pixel $server")
        // Each failure is only logged, so one bad URL does not stop the task or reach the error
        // path that sets the next send time.
        try {
            Request.Builder()
                    .url(server)
                    .get()
                    .build()
                    .let {
                        httpClient
                                .newCall(it)
                                .execute()
                    }
        } catch (e: Throwable) {
            LogTv.e(this, e)
        }
    }

    /**
     * Stopping here leaves the next-send time unchanged, so an interrupted round starts again from
     * the first URL on the next foreground switch.
     */
    override fun onBackground() {
        pixelTaskSubscription?.unsubscribe()
        pixelTaskSubscription = null
    }

    override fun onForeground(activity: Activity?) {
        pixelTaskSubscription?.unsubscribe()

        if (nextPixelSendTimestamp.value < System.currentTimeMillis()) {
            // The slot first holds the config subscription, then the pixel task replaces it, so
            // onBackground can cancel whichever stage is running. When trackingUrls is null, no
            // task starts and the next-send time stays as it was.
            pixelTaskSubscription = ConfigManager
                    .getInstance()
                    .configAsync
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy { config ->
                        config.trackingUrls?.let { pixelTaskSubscription = runPixelTask(it) }
                    }
        }
    }


}
