/*
 * Specializes RxInteractor so interact returns an RxJava Completable; marked deprecated.
 */
package com.talnemex.mvp.interactors

import rx.Completable

@Deprecated(message = "interface is not necessary anymore")
interface CompletableInteractor<in Params> : RxInteractor<Completable, Params>
