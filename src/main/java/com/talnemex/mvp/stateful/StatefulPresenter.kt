/*
 * Remembers the most recent state and replays it to each newly attached view, so the view does not
 * start blank.
 */
package com.talnemex.mvp.stateful

import com.talnemex.mvp.MvpPresenterBase

abstract class StatefulPresenter<State : Any>(initialState: State? = null) : MvpPresenterBase<StatefulView<State>>() {
    private var _lastState: State? = initialState
    protected val lastState: State? get() = _lastState

    override fun onViewAttached() {
        super.onViewAttached()
        lastState?.let { renderState(it) }
    }

    protected fun renderState(state: State) {
        // The state is stored before forwarding, so a state sent while no view is attached is
        // still shown on the next attach.
        _lastState = state
        viewInternal?.renderState(state)
    }
}
