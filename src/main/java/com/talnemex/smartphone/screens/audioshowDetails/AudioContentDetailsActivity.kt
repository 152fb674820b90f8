/*
 * Hosts the audioshow details screen. onCreate builds a view-scoped DI component and gets an
 * MvpLifecycle keyed "presenterKey", whose factory creates the presenter from the id extra and a
 * copy of the launch intent. It then attaches the view. A lifecycle observer detaches the view on
 * ON_DESTROY, and onNewIntent passes a new id to the presenter that already exists.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.Di
import com.talnemex.utils.viewModule

class AudioContentDetailsActivity : BaseToolbarActivity() {
    var mvp: MvpLifecycle<AudioshowDetailsPresenter, AudioshowDetailsView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val diComponent = Di.createInViewScope(AudioshowDetailsView::class.java, viewModule(this))
        // The launch intent must carry a string "id" extra; the !! throws if it is absent.
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(
                this,
                "presenterKey"
        ) { AudioshowDetailsPresenter(intent.getStringExtra("id")!!, Intent(intent)) }

        // Tear the view down together with the activity
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    // The observer removes itself after handling destroy, so it does not stay
                    // registered.
                    lifecycle.removeObserver(this)
                }
            }
        })

        mvpLifecycle.onViewCreated(diComponent)
        mvp = mvpLifecycle
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mvp?.presenter?.let {
            // The id is updated only when a presenter exists, and a new intent without "id"
            // throws.
            it.showId = intent?.extras?.getString("id")!!
        }
    }
}
