/*
 * Base fragment that ties an MVP presenter and view to the fragment lifecycle through a lazily
 * built MvpLifecycle delegate. Subclasses supply both factories. onCreateView builds the view
 * through a FragmentViewInflater and hands it to the delegate, and onDestroyView notifies the
 * delegate. Hide/show changes and user-visible hints are merged into one hidden flag.
 */
package com.talnemex.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.inflater.FragmentViewInflater
import com.talnemex.mvp.inflater.RootViewInflater

abstract class MvpFragmentBase<TPresenter : IMvpPresenter<*>, TView> : Fragment() {

    protected open val delegate: MvpLifecycle<TPresenter, TView> by lazy {
        MvpLifecycle.withFragmentLifecycle(this) { createMvpPresenter() }
    }

    protected abstract fun createMvpPresenter(): TPresenter
    protected abstract fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): TView

    val presenter: TPresenter?
        get() = delegate.presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = activity
        return if (activity != null) {
            val fragmentViewInflater = FragmentViewInflater(inflater)
            delegate.onViewCreated(createMvpView(fragmentViewInflater, activity))
            fragmentViewInflater.rootView
        } else {
            // With no attached activity no MVP view is created, and an empty placeholder View is
            // returned instead.
            View(inflater.context)
        }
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
        // Counts as hidden when either the fragment is hidden or its user-visible hint is false.
        delegate.onHiddenChanged(isHidden || !userVisibleHint)
    }
}
