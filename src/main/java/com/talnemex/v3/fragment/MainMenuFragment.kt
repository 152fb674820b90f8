/*
 * Hosts the drawer menu. MainMenuPresenter drives a MainMenuView over the menu list. The owner
 * calls onDrawerClosed when the drawer closes so the presenter can react.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.MainMenuPresenter
import com.talnemex.v3.view.MainMenuView

/**
 * The drawer menu of the main screen.
 */
class MainMenuFragment : MvpFragment<MainMenuPresenter, MainMenuView>() {
    override val layoutRes = R.layout.fragment_main_menu

    override fun createMvpPresenter() = MainMenuPresenter()

    override fun createMvpView(view: View, activity: FragmentActivity) =
        MainMenuView(activity, RouterImpl(activity), view.findViewById(R.id.list))

    /**
     * The safe call makes this a no-op while presenter is null.
     */
    fun onDrawerClosed() {
        presenter?.onMenuClosed()
    }
}
