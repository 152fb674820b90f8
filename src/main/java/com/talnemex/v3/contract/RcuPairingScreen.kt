/*
 * The view steps through connecting, pairing, completion and disconnecting states, toggles a skip
 * option and navigates away; the presenter only completes the pairing wizard.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PageItem

class RcuPairingScreen {
    interface View {
        fun showConnecting()
        fun close()

        fun goToPage(page: PageItem)

        fun showDisconnecting()

        fun setManualPairingMode(keycode: Int)

        fun showPairingInProgress()

        fun showPairingCompleted()

        fun showSkipWhenPairing()

        fun hideSkipWhenPairing()

        fun goToStubPage()
    }

    interface Presenter {
        fun completePairingWizard()
    }
}
