/*
 * Lists the profiles and writes the switch code given to the constructor onto the profile the user
 * picks. Loading happens on attach, and binding closes the page on success.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ProfileSwitchCodeBindingPage
import com.talnemex.v3.interactors.profile.GetProfilesListInteractor
import com.talnemex.v3.interactors.profile.UpdateProfileInteractor
import com.talnemex.v3.interactors.profile.params.ProfileUpdateParams
import com.talnemex.v3.items.ProfileItem

class ProfileSwitchCodeBindingPagePresenter(private val code: String) : MvpPresenter<ProfileSwitchCodeBindingPage.View>(), ProfileSwitchCodeBindingPage.Presenter {
    private val getProfiles = GetProfilesListInteractor()
    private val bindProfile = UpdateProfileInteractor()

    override fun bindProfile(profile: ProfileItem) {
        // The params hold the original profile and a copy with only switchCode replaced; a failure
        // shows an error and keeps the page open.
        runWhileViewAttached(bindProfile.toTask(ProfileUpdateParams(profile, profile.copy(switchCode = code)), { view?.showBindingError() }) { view?.close() })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The list is loaded again each time a view attaches.
        runWhileViewAttached(getProfiles.toTask { view?.showProfiles(it) })
    }
}
