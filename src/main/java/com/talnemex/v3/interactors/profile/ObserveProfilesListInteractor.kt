/*
 * Emits the profile list on subscription and again after each user change reported by AuthStatus;
 * switchMap drops a fetch still running when a newer change arrives.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.ProfileItem

class ObserveProfilesListInteractor : ObservableInteractor<List<ProfileItem>, NoParams> {

    private val getProfilesList = GetProfilesListInteractor()

    override fun interact(params: NoParams) = AuthStatus.observeUserChanges()
            .map {}
            .startWith(Unit)
            .switchMap {
                getProfilesList.interact(params).toObservable()
            }
}
