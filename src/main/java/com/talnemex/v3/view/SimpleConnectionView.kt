/*
 * Keeps connectivity as one online flag, starting true, that the presenter sets; each change calls
 * onStatusChanged so the owner can read online again.
 */
package com.talnemex.v3.view

import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.Connection

class SimpleConnectionView(val onStatusChanged: () -> Unit) : MvpView<Connection.Presenter>(), Connection.View {
    var online = true
        private set

    override fun showNoInternetConnection() {
        online = false
        onStatusChanged()
    }

    override fun hideNoInternetConnection() {
        online = true
        onStatusChanged()
    }
}
