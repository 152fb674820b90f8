package com.talnemex.smartphone.screens.downloads.audioshow

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.Di
import com.talnemex.utils.viewModule

class DownloadedAudioshowPartsActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is built in its own view scope with this activity as its context.
        val view = Di.createInViewScope(DownloadedAudioshowPartsView::class.java, viewModule(this))
        // The presenter is created under "presenterKey" from the "id" extra and a copy of the
        // launch intent.
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            DownloadedAudioshowPartsPresenter(
                intent.getStringExtra("id"),
                Intent(intent)
            )
        }

        // Detaches the presenter from the view on destroy, then unregisters itself so the observer
        // runs only once.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    lifecycle.removeObserver(this)
                }
            }
        })
        mvpLifecycle.onViewCreated(view)
    }
}
