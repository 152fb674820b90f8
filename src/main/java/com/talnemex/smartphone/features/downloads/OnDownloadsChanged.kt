/*
 * Process-wide signal that downloads changed; late subscribers miss earlier signals.
 */
package com.talnemex.smartphone.features.downloads

import rx.Observable
import rx.subjects.PublishSubject

object OnDownloadsChanged {

    private val subject = PublishSubject.create<Unit>()

    fun observeChanges(): Observable<Unit> = subject

    fun onChanged() = subject.onNext(Unit)
}
