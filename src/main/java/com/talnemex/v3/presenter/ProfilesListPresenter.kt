/*
 * Loads a list of profiles and passes it to the view each time the view attaches, as a task that
 * runs only while the view stays attached. Two child presenters are bound to sub-views of the
 * view. When the connection drops, the loading indicator is forced hidden until the connection
 * returns.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ProfilesList
import com.talnemex.v3.interactors.profile.GetProfilesListInteractor

class ProfilesListPresenter : MvpPresenter<ProfilesList.View>(), ProfilesList.Presenter {
    private val getProfiles = GetProfilesListInteractor()

    private val loadingIndicator =
        bindChildTo(LoadingIndicatorPresenter()) { it.loadingIndicatorView }


    init {
        bindChildTo(ConnectionPresenter(object : ConnectionPresenter.OnConnectionStatusChangedListener {
            override fun onConnectionRestored() {
                loadingIndicator.setForceHideLoading(false)
            }

            override fun onConnectionDropped() {
                loadingIndicator.setForceHideLoading(true)
            }
        })) { it.connectionView }
    }

    private fun loadUsers() {
        runWhileViewAttached(getProfiles.toTask { profiles ->
            view?.showUsers(profiles)
        })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // This runs on every attach, so each reattach fetches the list again.
        loadUsers()
    }
}
