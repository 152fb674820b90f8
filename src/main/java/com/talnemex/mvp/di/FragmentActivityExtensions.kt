/*
 * Binds an MVP presenter and view to an activity. Di creates the presenter in presenter scope from
 * the given modules and the application context, and MvpLifecycle keeps it under the given key.
 * When the activity reaches ON_DESTROY, the returned Mvp is told its view is destroyed and the
 * observer unregisters itself.
 */
package com.talnemex.mvp.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle
import toothpick.config.Module

inline fun <reified TPresenter : IMvpPresenter<*>, reified TView> FragmentActivity.bindMvp(
    vararg presenterModules: Module,
    key: String = "presenterKey"
): Mvp<TPresenter, TView> {
    val lifecycle = MvpLifecycle.withActivityLifecycle<TPresenter, TView>(this, key) {
        Di.createInPresenterScope(TPresenter::class.java, applicationContext, *presenterModules)
    }
    val mvp = Mvp(lifecycle, TView::class.java)
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mvp.onViewDestroyed()
                this@bindMvp.lifecycle.removeObserver(this)
            }
        }
    }
    this@bindMvp.lifecycle.addObserver(observer)
    return mvp
}
