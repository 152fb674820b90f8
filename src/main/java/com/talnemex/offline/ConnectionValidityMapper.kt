package com.talnemex.offline

import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Func1

object ConnectionValidityMapper : Func1<Boolean, Observable<Boolean>> {

    // A valid connection is reported as invalid first and confirmed after a delay
    override fun call(isValid: Boolean): Observable<Boolean> = if (isValid) {
        // True is emitted as false immediately, then true after 5000 ms; false passes straight
        // through.
        Observable.just(isValid).delay(5000L, TimeUnit.MILLISECONDS).startWith(false)
    } else {
        Observable.just(isValid)
    }
}
