/*
 * Hosts the player screen: it builds a PlayerScreenPresenter from the launch intent's content,
 * routes page requests so that player pages go to the presenter and other pages fall through to
 * the base container, and offers drawer, menu, key, back and activity-result events to the view or
 * presenter before the default handling. Deferred presenter work goes through
 * doWhenPresenterReady, while some handlers call mvpPresenter directly and do nothing when it is
 * null. A content identity comes either from a serialized "item" extra or is built from a page
 * name plus an "id" or "episode_id" string.
 */
package com.talnemex.v3.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.Menu
import android.view.View

import com.talnemex.activity.MvpPageContainerActivity
import com.talnemex.app.Page
import com.talnemex.fragment.IPageFragment
import com.talnemex.smartphone.R
import com.talnemex.utils.MainPlayerPages
import com.talnemex.utils.MainSearchPages
import com.talnemex.v3.fragment.MainMenuFragment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PlayerScreenPresenter
import com.talnemex.v3.view.PlayerScreenView
import com.talnemex.widgets.MaterialSearchView
import com.talnemex.widgets.StatusBarStub

class PlayerScreenActivity : MvpPageContainerActivity<PlayerScreenPresenter, PlayerScreenView>() {

    /**
     * Drawer toggle that reports slide progress to the view, with the drawer's left edge and
     * width, and tells the menu fragment when the drawer has closed.
     */
    private inner class DraggableDrawerToggle(drawerLayout: DrawerLayout, toolbar: Toolbar) :
            ActionBarDrawer(drawerLayout, toolbar) {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            // mvpView is nullable, so slide events that arrive before the view exists are dropped.
            mvpView?.handleDrawerSlide(slideOffset, drawerView.left, drawerView.width)
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
            (supportFragmentManager.findFragmentById(R.id.menu_fragment) as? MainMenuFragment)?.onDrawerClosed()
        }
    }

    override fun createMvpPresenter(): PlayerScreenPresenter
            = PlayerScreenPresenter(intent?.let {
                it.extras?.getSerializable("item") as? ContentIdentity
                        ?: createContentIdentity(it.action, it.extras)
            })

    override fun createMvpView(): PlayerScreenView {
        // The layout is set here, so later findViewById calls for the search view and the status
        // bar stub depend on this method having run.
        setContentView(R.layout.activity_player_screen)
        return PlayerScreenView(this, RouterImpl(this))
    }

    override fun onToolbarInitialized(toolbar: Toolbar) {
        super.onToolbarInitialized(toolbar)

        (findViewById<MaterialSearchView>(R.id.searchView))?.bindToolbar(toolbar)
        // The status bar stub takes the toolbar's colour. It falls back to the colour resource
        // when the toolbar background is not a plain ColorDrawable.
        findViewById<StatusBarStub>(R.id.statusBarStub)?.setBackgroundColor(getToolbarBackgroundColor(toolbar))
    }

    private fun getToolbarBackgroundColor(toolbar: Toolbar): Int {
        return (toolbar.background as? ColorDrawable)?.color
                ?: ContextCompat.getColor(this, R.color.action_bar_details_background)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent is handled only on a fresh start, so a restored activity does not replay it.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onPageResumed(page: IPageFragment?) {
        super.onPageResumed(page)
        // The query is set to the page title only for search pages. Any other page, or a null
        // page, clears the query to an empty string.
        val pageTitle = if (MainSearchPages.isSearchPage(page?.tag)) page?.title else null
        mvpPresenter?.searchWidget?.onQueryChanged(pageTitle.orEmpty())
    }

    override fun showPageInternal(page: String, args: Bundle) {
        findViewById<MaterialSearchView>(R.id.searchView)?.closeSearch()
        // The "clean" flag asks the presenter to close the current content before the new page is
        // handled.
        if (args.getBoolean("clean")) {
            doWhenPresenterReady { it.closeIfPossible() }
        }
        // A player page keeps the main page beneath it. If neither the "item" extra nor the page
        // and id args yield an identity, nothing is shown.
        if (MainPlayerPages.isPlayerPage(page)) {
            showMainIfNotExists()
            (args.getSerializable("item") as? ContentIdentity
                    ?: createContentIdentity(page, args))?.let { item ->
                doWhenPresenterReady {
                    it.setAutoplay(args.getBoolean("force_start"))
                    it.showContent(item, args.getBoolean("minimized"))
                }
            }
        } else if (page == Page.RESUME_PLAYBACK) {
            doWhenPresenterReady { it.playIfHasContent() }
        } else {
            super.showPageInternal(page, args)
        }

        // This check runs after the dispatch above, so for RESUME_MAIN the base class handles the
        // page first and playback resumes afterward.
        if (page == Page.RESUME_MAIN) {
            mvpView?.playerView?.playIfReady()
        }
    }

    /**
     * "id" takes priority over "episode_id": with both set and page SERIAL_DETAILS, the result is
     * series, not episode. An "id" on an unlisted page returns null without trying "episode_id".
     */
    private fun createContentIdentity(page: String?, args: Bundle?): ContentIdentity? = when {
        args?.getString("id") != null -> when (page) {
            Page.CHANNEL_DETAILS -> ContentIdentity.channel(args.getString("id"))
            Page.MOVIE_DETAILS -> ContentIdentity.movie(args.getString("id"))
            Page.SERIAL_DETAILS -> ContentIdentity.series(args.getString("id"))
            Page.EVENT_DETAILS -> ContentIdentity.event(args.getString("id"))
            Page.MATCH_DETAILS -> ContentIdentity.match(args.getString("id"))
            Page.NEWS_DETAILS -> ContentIdentity.news(args.getString("id"))
            else -> null
        }
        args?.getString("episode_id") != null -> when (page) {
            Page.SERIAL_DETAILS -> ContentIdentity.episode(
                    args.getString("episode_id"))
            else -> null
        }
        else -> null
    }

    override fun showContentPage(page: String, args: Bundle) {
        // Any existing content page is minimized before the requested one is shown.
        if (hasContentPage()) {
            doWhenPresenterReady { it.minimizeIfPossible() }
        }
        when (page) {
            Page.LOAD_AND_SHOW_MAIN -> loadAndShowMainPage()
            Page.LOAD_AND_SHOW_PAGE -> loadAndShowPage(args.getString("id"))
            Page.LOAD_AND_SHOW_BLOCK -> loadAndShowBlockPage(args.getString("id"))
            else -> super.showContentPage(page, args)
        }
    }

    private fun loadAndShowPage(id: String?) {
        // A null id is ignored without any feedback.
        id?.let {
            doWhenPresenterReady { it.tryLaunchPageByIdOrSlug(id) }
        }
    }

    private fun loadAndShowMainPage() {
        doWhenPresenterReady { it.launchMainPage() }
    }

    private fun loadAndShowBlockPage(id: String?) {
        id?.let {
            doWhenPresenterReady { it.tryLaunchBlockPageById(id) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main_menu, menu)
        mvpView?.searchWidgetView?.setMenuItem(menu.findItem(R.id.menu_search))
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mvpView?.updateConfiguration(newConfig)
    }

    override fun onBackPressed() {
        // While the activity is finishing or being recreated, back presses are ignored entirely.
        if (!isFinishing && !isChangingConfigurations) {
            // The presenter gets the first chance to handle back. A null presenter counts as
            // unhandled, so the player stops and the default back runs.
            if (mvpPresenter?.handleBack() != true) {
                mvpView?.playerView?.controller?.stop()
                super.onBackPressed()
            }
        }
    }

    override fun prepareContentPage(fragment: Fragment, transaction: FragmentTransaction) {
        // The fragment is added hidden while the content page area is not visible.
        if (!isContentPageVisible()) {
            transaction.hide(fragment)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
            mvpView?.handleKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view gets the result first. A null view counts as unhandled and falls through to the
        // base class.
        if (!(mvpView?.handleActivityResult(requestCode, resultCode, data) ?: false))
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createDrawerToggle(drawer: DrawerLayout,
                                    toolbar: Toolbar): ActionBarDrawer =
            DraggableDrawerToggle(drawer, toolbar)
}
