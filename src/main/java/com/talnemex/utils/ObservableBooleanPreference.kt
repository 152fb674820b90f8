package com.talnemex.utils

import com.talnemex.tools.preferences.BooleanPreference

import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Mirrors a BooleanPreference into a BehaviorSubject that starts at the stored value and is
 * updated after each base change notification. observe() replays the latest value and drops
 * consecutive repeats.
 */
open class ObservableBooleanPreference protected constructor(preferenceKey: String) : BooleanPreference(preferenceKey) {

    private val subject: BehaviorSubject<Boolean> = BehaviorSubject.create(value)

    fun observe(): Observable<Boolean> =
        subject.asObservable().distinctUntilChanged()

    override fun notifyValueChangedInternal() {
        super.notifyValueChangedInternal()
        subject.onNext(value)
    }
}
