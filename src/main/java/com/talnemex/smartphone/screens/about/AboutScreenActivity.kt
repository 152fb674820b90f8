/*
 * Hosts the About screen. On create it opens a DI view scope for AboutScreenView and gets an
 * AboutScreenPresenter through MvpLifecycle, then hands the scope to onViewCreated. A lifecycle
 * observer reports the view's destruction.
 */
package com.talnemex.smartphone.screens.about

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.Di
import com.talnemex.utils.viewModule

class AboutScreenActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val scope = Di.createInViewScope(AboutScreenView::class.java, viewModule(this@AboutScreenActivity))

        val mvpLifecycle =
            MvpLifecycle.withActivityLifecycle(
                this,
                "presenterKey"
            ) { AboutScreenPresenter() }

        // This observer is registered before onViewCreated, so teardown is in place once the view
        // exists. It removes itself on ON_DESTROY, which releases its reference to mvpLifecycle.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    lifecycle.removeObserver(this)
                }
            }
        })

        mvpLifecycle.onViewCreated(scope)
    }
}
