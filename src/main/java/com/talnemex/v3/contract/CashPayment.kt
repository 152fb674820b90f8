/*
 * Cash payment view exposes a connection sub-view and shows instructions from a URL; the presenter
 * declares nothing.
 */
package com.talnemex.v3.contract

object CashPayment {

    interface View {
        val connection: Connection.View
        fun showInstructions(url: String)
    }

    interface Presenter
}
