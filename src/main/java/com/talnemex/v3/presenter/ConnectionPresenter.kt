/*
 * Tracks network connectivity for a screen by listening to two local broadcasts and keeping a
 * hasInternetConnection flag. It shows or hides a no-internet view and invokes the restore or drop
 * callback. Receivers are registered only while a view is attached. On attach, the flag is
 * compared with OfflineHelper and any missed transition is replayed. forceHideView hides the
 * indicator without changing the flag.
 */
package com.talnemex.v3.presenter

import android.content.IntentFilter
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.BroadcastReceiverImpl
import com.talnemex.utils.OfflineHelper
import com.talnemex.utils.TvLocalBroadcastManager
import com.talnemex.v3.contract.Connection

class ConnectionPresenter(val onRestored: () -> Unit = {}, val onDropped: () -> Unit = {}) : MvpPresenter<Connection.View>(), Connection.Presenter {
    private val connectionRestoredReceiver = BroadcastReceiverImpl { onConnectionRestored() }
    private val connectionDroppedReceiver = BroadcastReceiverImpl { onConnectionDropped() }
    // Starts as true, so a first attach while offline fires onConnectionDropped through the
    // catch-up check.
    private var hasInternetConnection = true

    var forceHideView = false
        set(forceHide) {
            // Storing the value and then re-evaluating means the change shows at once, not only on
            // the next connectivity event.
            field = forceHide
            updateViewVisibility()
        }

    init {
        setViewRequired(false)
    }

    // Adapts the listener interface to the two lambdas; both interface methods default to doing
    // nothing.
    constructor(listener: OnConnectionStatusChangedListener) : this({ listener.onConnectionRestored() }, { listener.onConnectionDropped() })

    override fun onViewAttached() {
        super.onViewAttached()
        TvLocalBroadcastManager.getInstance().registerReceiver(connectionRestoredReceiver, IntentFilter("on_connection_stabilized"))
        TvLocalBroadcastManager.getInstance().registerReceiver(connectionDroppedReceiver, IntentFilter("on_connection_dropped"))
        // Catch up on connection changes that happened while detached
        val isOnline = !OfflineHelper.getInstance().isConnectionDropped
        // Callbacks fire only on a real change. If the flag is true and OfflineHelper reports
        // online, nothing happens.
        if (isOnline != hasInternetConnection) {
            if (isOnline) onConnectionRestored()
            else onConnectionDropped()
        }
    }

    override fun onViewDetached() {
        TvLocalBroadcastManager.getInstance().unregisterReceiver(connectionRestoredReceiver)
        TvLocalBroadcastManager.getInstance().unregisterReceiver(connectionDroppedReceiver)
        // Broadcasts sent while detached are missed; the catch-up in onViewAttached accounts for
        // them.
        super.onViewDetached()
    }

    fun hasInternetConnection() = hasInternetConnection

    private fun onConnectionDropped() {
        hasInternetConnection = false
        updateViewVisibility()
        onDropped()
    }

    private fun onConnectionRestored() {
        hasInternetConnection = true
        updateViewVisibility()
        onRestored()
    }

    private fun updateViewVisibility() {
        // A forced hide wins over connectivity. The indicator is shown only when the connection is
        // down and forceHideView is false.
        if (forceHideView || hasInternetConnection) view?.hideNoInternetConnection()
        else view?.showNoInternetConnection()
    }

    interface OnConnectionStatusChangedListener {
        open fun onConnectionRestored() {
        }

        open fun onConnectionDropped() {
        }
    }
}
