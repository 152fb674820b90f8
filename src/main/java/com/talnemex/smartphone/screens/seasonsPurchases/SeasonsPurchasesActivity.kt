/*
 * Hosts the seasons purchase screen. It builds the view from an inflater and router and ties a
 * presenter, built from the intent's season list, to the activity through MvpLifecycle. The view
 * is detached on destroy.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import android.os.Bundle
import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.navigation.ListWrapper
import com.talnemex.v3.navigation.RouterImpl

class SeasonsPurchasesActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = SeasonsPurchasesView(ActivityViewInflater(this), RouterImpl(this), this)

        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            // If the "seasons" extra is missing or of another type, the safe cast yields null and
            // !! throws. Callers must put a ListWrapper of seasons under that key.
            val seasons = (intent?.getSerializableExtra("seasons") as? ListWrapper<ContentToPurchase.Season>)?.items!!

            SeasonsPurchasesPresenter(seasons)
        }
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The observer removes itself after detaching the view, so this runs once per
                // destroy.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    lifecycle.removeObserver(this)
                }
            }
        })
        mvpLifecycle.onViewCreated(view)
    }
}
