/*
 * Hosts the downloaded audioshow parts screen. onCreate builds the view from this activity's
 * inflater, router and dialog holder. MvpLifecycle gets a presenter factory under a fixed key,
 * which reads the "id" extra and a copy of the launching intent. The destroy observer is
 * registered before onViewCreated attaches the view, so teardown is in place first. Back presses
 * go to the presenter before the default handling.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.content.Intent
import android.os.Bundle

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class DownloadedAudioshowPartsActivity : BaseToolbarActivity() {
    private lateinit var mvpLifecycle: MvpLifecycle<DownloadedAudioshowPartsPresenter, DownloadedAudioshowPartsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is built with this activity as its context.
        val view = DownloadedAudioshowPartsView(ActivityViewInflater(this), RouterImpl(this), ScreenDialogsHolder(this, this), this)
        // MvpLifecycle decides when the lambda runs. getStringExtra yields null if the launching
        // intent has no "id" extra.
        mvpLifecycle = MvpLifecycle<DownloadedAudioshowPartsPresenter, DownloadedAudioshowPartsView>(this, "presenterKey") {
            DownloadedAudioshowPartsPresenter(
                intent.getStringExtra("id"),
                Intent(intent)
            )
        }

        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The view is released first, then the observer unregisters itself, so this
                    // runs once per activity instance.
                    mvpLifecycle.onViewDestroyed()
                    lifecycle.removeObserver(this)
                }
            }
        })
        mvpLifecycle.onViewCreated(view)
    }

    /**
     * The presenter gets the first chance at back, to leave delete mode; a missing presenter counts
     * as not handled.
     */
    override fun onBackPressed() {
        if (mvpLifecycle.presenter?.handleBackPressed() != true) super.onBackPressed()
    }
}
