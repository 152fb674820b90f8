/*
 * Specializes RxInteractor to return a Single of Result; marked deprecated.
 */
package com.talnemex.mvp.interactors

import rx.Single

@Deprecated(message = "interface is not necessary anymore")
interface SingleInteractor<out Result, in Params> : RxInteractor<Single<@UnsafeVariance Result>, Params>
