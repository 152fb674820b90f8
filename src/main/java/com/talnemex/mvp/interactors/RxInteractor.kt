/*
 * Declares a deprecated contract whose interact maps a Params input to an RxResult.
 */
package com.talnemex.mvp.interactors

@Deprecated(message = "interface is not necessary anymore")
interface RxInteractor<out RxResult, in Params> {
    fun interact(params: Params): RxResult
}
