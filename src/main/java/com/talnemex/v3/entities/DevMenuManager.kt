/*
 * Exposes whether the dev menu is enabled, and reads the flag from DevMenu again whenever the
 * status-changed broadcast arrives.
 */
package com.talnemex.v3.entities

import com.talnemex.tools.dev.menu.DevMenu
import com.talnemex.utils.BroadcastReceiverImpl
import rx.Observable
import rx.subjects.BehaviorSubject

object DevMenuManager {

    /**
     * BehaviorSubject replays the latest flag to each new subscriber.
     */
    private val enabledSubject = BehaviorSubject.create(DevMenu.getInstance().isDevMenuEnabled)

    init {
        BroadcastReceiverImpl { enabledSubject.onNext(DevMenu.getInstance().isDevMenuEnabled) }
                .register("action_dev_menu_status_changed")
    }

    fun observeDevMenuEnabled(): Observable<Boolean> = enabledSubject
}
