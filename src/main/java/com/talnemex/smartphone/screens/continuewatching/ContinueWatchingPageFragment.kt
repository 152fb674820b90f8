/*
 * Hosts the continue-watching screen, creating its presenter and a view that navigates through a
 * router built on the activity. It replaces the options menu with the screen's own menu and lets
 * the view add its items. Back presses go to the presenter first, so an active delete mode can be
 * closed.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.PageMvpFragment
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.utils.CanHandleBack

class ContinueWatchingPageFragment: PageMvpFragment<ContinueWatchingPresenter, ContinueWatchingView>(), CanHandleBack {
    override fun getLayoutRes(): Int = R.layout.fragment_continue_watching

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setBackButtonVisible(true)
    }

    override fun createMvpPresenter() = ContinueWatchingPresenter()
    override fun createMvpView(view: View, activity: FragmentActivity) =
        ContinueWatchingView(view, RouterImpl(activity))

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides every item already in the menu, so only the items inflated below stay visible.
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = false
        }
        inflater.inflate(R.menu.continue_watching_menu, menu)
        delegate.view?.addMenuItems(menu)
    }

    /**
     * Returns false when no presenter exists yet, so the press is not consumed.
     */
    override fun handleBackPressed(): Boolean =
        delegate.presenter?.handleBackPressed() ?: false
}
