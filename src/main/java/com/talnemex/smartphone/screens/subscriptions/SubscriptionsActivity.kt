/*
 * Assembles the subscriptions screen by hand. It builds the view, gets the presenter from
 * MvpLifecycle under "presenterKey", and hands the view to the presenter. A lifecycle observer
 * tells the presenter when the view is destroyed and then unregisters itself.
 */
package com.talnemex.smartphone.screens.subscriptions

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class SubscriptionsActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = SubscriptionsView(
            RouterImpl(this),
            ActivityViewInflater(this),
            supportFragmentManager,
            this,
            ScreenDialogsHolder(this, this),
        )

        // MvpLifecycle receives a factory lambda, not an instance. Whatever it returns is the
        // presenter that the view is attached to.
        val presenter = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            SubscriptionsPresenter()
        }

        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    presenter.onViewDestroyed()
                    // Removing the observer inside its own callback ensures onViewDestroyed is
                    // sent only once per registration.
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(observer)
        // The observer is added before onViewCreated, so destruction is always paired with this
        // attach.
        presenter.onViewCreated(view)
    }
}
