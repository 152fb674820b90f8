/*
 * Fragment counterpart of bindMvp. It creates the presenter through Di in presenter scope under a
 * fixed key and wraps the lifecycle in Mvp.
 */
package com.talnemex.mvp.di

import androidx.fragment.app.Fragment
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle
import toothpick.config.Module

inline fun <reified TPresenter : IMvpPresenter<*>, reified TView> Fragment.bindMvp(
    vararg presenterModules: Module
): Mvp<TPresenter, TView> {
    val lifecycle = MvpLifecycle.withFragmentLifecycle<TPresenter, TView>(this, "presenterKey") {
        // activity!! throws if this factory runs while the fragment has no activity.
        Di.createInPresenterScope(
            TPresenter::class.java,
            activity!!.applicationContext,
            *presenterModules
        )
    }
    return Mvp(lifecycle, TView::class.java)
}
