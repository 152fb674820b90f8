/*
 * Builds the purchases screen by joining a PurchasesView to a PurchasesPresenter through
 * MvpLifecycle. The view is created first, then a destroy observer is registered, and only after
 * that is the view handed to the lifecycle, so the destroy hook is already in place when the view
 * is attached.
 */
package com.talnemex.smartphone.screens.purchases

import android.os.Bundle
import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.navigation.RouterImpl

class PurchasesActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = PurchasesView(ActivityViewInflater(this), RouterImpl(this), this)

        // The lambda supplies the presenter, and the lifecycle pairing is registered under the key
        // "presenterKey".
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(
            this,
            "presenterKey"
        ) { PurchasesPresenter() }

        // Detach the view from the presenter when the activity is destroyed
        val observer = object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    // The observer removes itself after handling ON_DESTROY, so onViewDestroyed is
                    // called once per activity instance.
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(observer)

        mvpLifecycle.onViewCreated(view)
    }
}
