/*
 * Holds the current page id and broadcasts each change.
 */
package com.talnemex.v3.entities

import rx.Observable
import rx.subjects.PublishSubject

object CurrentPageManager {
    private val pageIdSubject = PublishSubject.create<String>()
    private var lastPageId: String? = null

    fun setCurrentPage(pageId: String?) {
        lastPageId = pageId
        pageIdSubject.onNext(pageId)
    }

    /**
     * New subscribers first get the last id set, which may be null, then any later changes.
     */
    fun observeCurrentPage(): Observable<String> = pageIdSubject.startWith(lastPageId)
    fun getCurrentPageId() = lastPageId
}
