/*
 * Keeps the connection-dropped flag in a BehaviorSubject seeded at first use, so every subscriber
 * receives the latest value at once. Both the dropped and the stabilized broadcasts re-read the
 * flag from OfflineHelper.
 */
package com.talnemex.v3.entities.utils

import com.talnemex.utils.BroadcastReceiverImpl
import com.talnemex.utils.OfflineHelper
import rx.Observable
import rx.subjects.BehaviorSubject

object OfflineUtil {
    private val subject = BehaviorSubject.create(OfflineHelper.getInstance().isConnectionDropped)

    init {
        BroadcastReceiverImpl {
            OfflineHelper.getInstance().run { subject.onNext(isConnectionDropped) }
        }.register("on_connection_dropped", "on_connection_stabilized")
    }

    fun observeOffline(): Observable<Boolean> = subject
}
