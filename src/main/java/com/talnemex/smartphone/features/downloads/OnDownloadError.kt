/*
 * Process-wide channel for download error messages; subscribers receive only messages sent after
 * subscribing.
 */
package com.talnemex.smartphone.features.downloads

import rx.Observable
import rx.subjects.PublishSubject

object OnDownloadError {

    private val subject = PublishSubject.create<String>()

    fun observeErrors(): Observable<String> = subject

    fun onError(message: String) = subject.onNext(message)
}
