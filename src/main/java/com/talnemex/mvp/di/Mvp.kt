package com.talnemex.mvp.di

import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle

/**
 * A presenter bound to its owner's lifecycle, with the class of the view that shows it.
 */
class Mvp<TPresenter : IMvpPresenter<*>, TView>(
    val lifecycle: MvpLifecycle<TPresenter, TView>,
    val viewClass: Class<TView>
) {
    /**
     * This only forwards the call. What is released when the view is destroyed is up to
     * MvpLifecycle.
     */
    fun onViewDestroyed() = lifecycle.onViewDestroyed()
}
