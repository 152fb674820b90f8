/*
 * Base activity that ties a presenter and a view to the activity's lifecycle through an
 * MvpLifecycle delegate. onCreate builds the view with createMvpView and hands it to the delegate.
 * onDestroy tells the delegate the view is gone. The presenter factory is given to the delegate as
 * a lambda, so createMvpPresenter runs whenever the delegate invokes it.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

abstract class MvpActivity<TPresenter : MvpPresenter<*>, TView> : BaseToolbarActivity() {

    /**
     * Built lazily on first access, so construction does not touch subclass state before the
     * activity is set up.
     */
    private val delegate by lazy {
        MvpLifecycle<TPresenter, TView>(this, createPresenter = { createMvpPresenter() })
    }

    protected val mvpView
        get() = delegate.view

    protected val mvpPresenter
        get() = delegate.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate must come first because subclasses call setContentView inside
        // createMvpView.
        delegate.onViewCreated(createMvpView())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The delegate is notified only after the platform teardown has run.
        delegate.onViewDestroyed()
    }

    protected abstract fun createMvpView(): TView

    protected abstract fun createMvpPresenter(): TPresenter
}
