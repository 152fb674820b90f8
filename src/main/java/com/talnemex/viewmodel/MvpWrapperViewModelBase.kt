/*
 * Base for view models that wrap an MVP presenter: a subclass supplies the MvpLifecycle delegate,
 * and the presenter is read from it on each access.
 */
package com.talnemex.viewmodel

import android.support.v4.app.FragmentActivity

import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.view.ViewContext

abstract class MvpWrapperViewModelBase<TPresenter : MvpPresenter<*>, TView> protected constructor(context: ViewModelContextDeprecated)
    : ContextDependentViewModel(context), ViewContext, ContextDependentViewModel.LifecycleDependent {

    protected abstract val delegate: MvpLifecycle<TPresenter, TView>

    override val activity: FragmentActivity
        get() = context.activity

    val presenter: TPresenter?
        get() = delegate.presenter

    /**
     * Both hooks default to doing nothing, so subclasses override only the ones they need.
     */
    override fun onResume() {}

    override fun onPause() {}
}
