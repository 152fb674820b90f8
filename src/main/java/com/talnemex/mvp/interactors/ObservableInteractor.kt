/*
 * Specializes RxInteractor to return an Observable of Result; @UnsafeVariance permits the
 * covariant Result there.
 */
package com.talnemex.mvp.interactors

import rx.Observable

@Deprecated(message = "interface is not necessary anymore")
interface ObservableInteractor<out Result, in Params> : RxInteractor<Observable<@UnsafeVariance Result>, Params>
