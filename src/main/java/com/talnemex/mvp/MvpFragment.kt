/*
 * Base fragment that inflates its layout, wraps the inflated view in a view object and hands it to
 * an MvpLifecycle, which attaches it to the presenter while the fragment is resumed and visible.
 * The delegate is built lazily on first access, and building it registers its observer on the
 * fragment's lifecycle and sets up the persistent presenter lookup. Hidden state from
 * setUserVisibleHint and onHiddenChanged is folded into one flag before it reaches the delegate.
 */
package com.talnemex.mvp

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class MvpFragment<TPresenter : IMvpPresenter<*>, TView> : Fragment() {

    protected abstract fun createMvpPresenter(): TPresenter

    protected abstract fun createMvpView(view: View, activity: FragmentActivity): TView

    @get:LayoutRes
    protected abstract val layoutRes: Int

    protected open val delegate: MvpLifecycle<TPresenter, TView> by lazy { MvpLifecycle<TPresenter, TView>(this, { createMvpPresenter() }) }

    val presenter: TPresenter? get() = delegate.presenter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let { activity ->
            return inflater.inflate(layoutRes, container, false).also { delegate.onViewCreated(createMvpView(it, activity)) }
        }
        // Without an attached activity no view object is created, so the delegate has nothing to
        // bind.
        return View(inflater.context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.onViewDestroyed()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateHiddenFlag()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateHiddenFlag()
    }

    private fun updateHiddenFlag() {
        delegate.onHiddenChanged(isHidden || !userVisibleHint)
    }
}
