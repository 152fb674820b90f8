/*
 * Merges the latest security settings with the latest stored-fingerprint-PIN flag into one status
 * each time either source emits. combineLatest waits until both sources have emitted once.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.SecurityStatus
import com.talnemex.v3.utils.FingerprintManager
import rx.Observable

class ObserveSecurityStatusInteractor : ObservableInteractor<SecurityStatus, NoParams> {
    /**
     * Null settings count as PIN and parental control both off. Fingerprint availability is read
     * on each combination rather than observed, so a change in it alone emits nothing.
     */
    override fun interact(params: NoParams) =
        Observable.combineLatest(
                SecurityManager.observeSecuritySettings(),
                FingerprintManager.observeHasSavedPin()
        ) { data, fingerprintEnabled ->
            SecurityStatus(
                    pinEnabled = data?.pinEnabled ?: false,
                    parentalControlEnabled = data?.parentalControlEnabled ?: false,
                    fingerprintAvailable = FingerprintManager.isFingerprintAvailable(),
                    fingerprintEnabled = fingerprintEnabled
            )
        }
}
