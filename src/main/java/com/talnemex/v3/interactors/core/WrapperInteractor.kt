/*
 * Lazily builds an interactor with the supplied factory and keeps it until resetWrapped clears it,
 * so the next getOrCreateWrappedInteractor call builds a fresh one. Scroll-near-end calls are
 * passed on to it only when it implements CanHandleScrollNearToEnd.
 */
package com.talnemex.v3.interactors.core

import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd

abstract class WrapperInteractor<TInteractor>(
        private val createInteractor: () -> TInteractor
) : CanHandleScrollNearToEnd {
    private var scrollNearToEndHandler: CanHandleScrollNearToEnd? = null
    var wrappedInteractor: TInteractor? = null
        private set

    fun resetWrapped() {
        wrappedInteractor = null
        scrollNearToEndHandler = null
    }

    fun getOrCreateWrappedInteractor(): TInteractor {
        if (wrappedInteractor == null) {
            wrappedInteractor = createInteractor()
            scrollNearToEndHandler = wrappedInteractor as? CanHandleScrollNearToEnd
        }
        return wrappedInteractor as TInteractor
    }

    /**
     * Does nothing before the first creation, after a reset, or when the wrapped object does not
     * implement CanHandleScrollNearToEnd.
     */
    override fun handleScrollNearToEnd() {
        scrollNearToEndHandler?.handleScrollNearToEnd()
    }
}
