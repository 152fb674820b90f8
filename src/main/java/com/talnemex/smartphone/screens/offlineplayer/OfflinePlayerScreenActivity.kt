/*
 * Creates the offline player's presenter and view for the activity, and sends key presses and the
 * back button to them before the default handling runs.
 */
package com.talnemex.smartphone.screens.offlineplayer

import android.view.KeyEvent
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity

/**
 * Plays a downloaded item, given by its "id" extra, from the local storage.
 */
class OfflinePlayerScreenActivity : MvpActivity<OfflinePlayerScreenPresenter, OfflinePlayerScreenView>() {

    /**
     * The activity must be started with an "id" extra, because creating the presenter throws
     * without it.
     */
    override fun createMvpPresenter() = OfflinePlayerScreenPresenter(intent.getStringExtra("id")!!)

    override fun createMvpView() = OfflinePlayerScreenView(ActivityViewInflater(this), this)

    /**
     * The view sees each key first, and the activity's own handling runs only when no view exists
     * or the view does not report the key as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        mvpView?.handleKeyDown(event) == true || super.onKeyDown(keyCode, event)

    override fun onBackPressed() {
        if (mvpPresenter?.handleBackPressed() != true) super.onBackPressed()
    }
}
