/*
 * Adapts a lambda into a SingleInteractor, returning the Single it builds from the params.
 */
package com.talnemex.v3.interactors.core

import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

class SimpleSingleInteractor<Result, Params>(
        val interact: (Params) -> Single<Result>
): SingleInteractor<Result, Params> {
    override fun interact(params: Params): Single<Result> = interact.invoke(params)
}
