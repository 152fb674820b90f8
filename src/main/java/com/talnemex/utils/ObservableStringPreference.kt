package com.talnemex.utils

import com.talnemex.tools.preferences.StringPreference

import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Works like the boolean variant but for strings. The subject starts at the stored value, each
 * notification pushes the new one, and observe() skips consecutive equal values.
 */
class ObservableStringPreference(preferenceKey: String) : StringPreference(preferenceKey) {

    private val subject: BehaviorSubject<String> = BehaviorSubject.create(value)

    fun observe(): Observable<String> =
        subject.asObservable().distinctUntilChanged()

    override fun notifyValueChangedInternal() {
        super.notifyValueChangedInternal()
        subject.onNext(value)
    }
}
