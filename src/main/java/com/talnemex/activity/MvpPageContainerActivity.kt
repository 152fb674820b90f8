/*
 * Base activity that binds an MVP presenter and view to the activity lifecycle through an
 * MvpLifecycle delegate. onCreate builds the view after super.onCreate and hands it to the
 * delegate, and onDestroy tells the delegate the view is gone after super.onDestroy. Subclasses
 * supply both factories, and the delegate calls createMvpPresenter itself.
 */
package com.talnemex.activity

import android.os.Bundle
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

abstract class MvpPageContainerActivity<TPresenter : MvpPresenter<*>, TView> : PageContainerActivity() {
    /**
     * Built on first access, which onCreate triggers.
     */
    private val delegate by lazy { MvpLifecycle<TPresenter, TView>(this) { createMvpPresenter() } }

    protected val mvpView: TView?
        get() = delegate.view

    protected val mvpPresenter: TPresenter?
        get() = delegate.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = createMvpView()
        delegate.onViewCreated(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onViewDestroyed()
    }

    /**
     * Gives the task to the delegate, which runs it with the presenter; unlike mvpPresenter, the
     * caller never handles null.
     */
    protected fun doWhenPresenterReady(task: (TPresenter) -> Unit) {
        delegate.doWhenPresenterReady(task)
    }

    /** Should create new presenter instance for current page */
    protected abstract fun createMvpPresenter(): TPresenter

    /** Should create new view instance for current page */
    protected abstract fun createMvpView(): TView
}
