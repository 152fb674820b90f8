/*
 * Binds an activity to an MvpLifecycle in one call. It creates the lifecycle, gives it the view at
 * once, and forwards the activity's destroy event to it.
 */
package com.talnemex.mvp.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle

inline fun <TPresenter : IMvpPresenter<*>, TView : Any> FragmentActivity.bindMvp(
    key: String = "presenterKey",
    noinline createPresenter: () -> TPresenter,
    view: TView
): MvpLifecycle<TPresenter, TView> {
    val mvpLifecycle = MvpLifecycle.withActivityLifecycle<TPresenter, TView>(this, key, presenterFactory = createPresenter)
    // The observer reports the view as destroyed on ON_DESTROY and then removes itself, so it acts
    // only once.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mvpLifecycle.onViewDestroyed()
                lifecycle.removeObserver(this)
            }
        }
    })
    mvpLifecycle.onViewCreated(view)

    return mvpLifecycle
}
