/*
 * Tracks whether the service is available. A local SERVICE_UNAVAILABLE_ACTION broadcast marks it
 * unavailable, and ConnectionManager coming back online marks it available again.
 */
package com.talnemex.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.TvLocalBroadcastManager
import rx.Observable
import rx.subjects.BehaviorSubject

object ServiceAvailabilityReceiver : BroadcastReceiver() {

    private val serviceAvailableSubject = BehaviorSubject.create(true)

    init {
        val filter = IntentFilter(ConnectionManager.SERVICE_UNAVAILABLE_ACTION)
        TvLocalBroadcastManager.getInstance().registerReceiver(this, filter)
    }

    fun observeServiceAvailable(): Observable<Boolean> = serviceAvailableSubject.distinctUntilChanged()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Acts only while the service is available, so repeated broadcasts start no extra waits.
        // The value stays false until waitUntilOnline completes, which needs ConnectionManager to
        // leave DISCONNECTED.
        if (intent?.action == ConnectionManager.SERVICE_UNAVAILABLE_ACTION && serviceAvailableSubject.value == true) {
            serviceAvailableSubject.onNext(false)
            ConnectionManager.waitUntilOnline().subscribeBy(
                onComplete = {
                    serviceAvailableSubject.onNext(true)
                }
            )
        }
    }
}
