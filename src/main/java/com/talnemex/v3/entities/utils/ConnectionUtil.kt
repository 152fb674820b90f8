/*
 * Reports the network type once on subscribe, via startWith, and again whenever ConnectionManager
 * signals a change.
 */
package com.talnemex.v3.entities.utils

import com.talnemex.utils.ConnectionManager
import rx.Observable
import rx.subjects.PublishSubject

object ConnectionUtil {
    private val subject = PublishSubject.create<Unit>()

    init {
        ConnectionManager.getInstance().addCallback { subject.onNext(Unit) }
    }

    fun observeConnection(): Observable<Connection> = subject
            .asObservable()
            .startWith(Unit)
            .map { getConnection() }

    /**
     * Status 1 maps to WIFI, 2 to ETHERNET and any other value to NONE. Repeated values are not
     * filtered.
     */
    private fun getConnection(): Connection = when (ConnectionManager.getInstance().status) {
                    1 -> Connection.WIFI
                    2 -> Connection.ETHERNET
                    else -> Connection.NONE
                }

    enum class Connection { WIFI, ETHERNET, NONE }
}
