/*
 * Holds the process-wide hook ItemsUpdater uses to look up reminder ids.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ProgramEventInfoItem

import rx.Observable

object ItemsUpdaterSettings {
    var observeEventsReminders: ((List<ProgramEventInfoItem>) -> Observable<Set<String>>)? = null
}
