/*
 * Profile list screen that binds an argument-free ProfilesListPresenter to a ProfilesListView
 * built from the binding layout.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ProfilesList
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ProfilesListPresenter
import com.talnemex.v3.view.ProfilesListView
import com.talnemex.v3.view.ViewContext

class ProfilesListActivity : MvpBindingActivity<ProfilesListPresenter, ProfilesList.View>() {

    override fun getLayoutRes() = R.layout.activity_profile_users

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createMvpPresenter() = ProfilesListPresenter()

    /**
     * The ViewContext arrives as a parameter from MvpBindingActivity; the view adds only a router
     * bound to this activity.
     */
    override fun createBindableView(viewContext: ViewContext) = ProfilesListView(viewContext, RouterImpl(this))
}
