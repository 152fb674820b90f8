/*
 * Emits whether a PIN is set, treating missing settings as false and dropping repeated values, so
 * subscribers see only changes.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.SecurityManager

class ObservePinCodeEnabled : ObservableInteractor<Boolean, NoParams> {
    override fun interact(params: NoParams) =
        SecurityManager.observeSecuritySettings()
                .map { it != null && it.pinEnabled }
                .distinctUntilChanged()
}
