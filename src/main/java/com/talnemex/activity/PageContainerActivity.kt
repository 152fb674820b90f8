package com.talnemex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import com.talnemex.app.Page
import com.talnemex.fragment.IPageFragment
import com.talnemex.pagemanager.PageManager
import com.talnemex.pagemanager.SupportFragmentPageRegistry
import com.talnemex.smartphone.R

/**
 * Shows pages in place: PageManager hands it the pages registered to its class, and each fragment
 * page is created through SupportFragmentPageRegistry into R.id.container, one back stack entry
 * per page. The layout may hold a DrawerLayout (R.id.drawer_layout) whose toggle sits in the
 * toolbar; a page that asks for a back button gets the up arrow instead.
 */
abstract class PageContainerActivity : BaseToolbarActivity(), PageManager.PageViewer {
    private var drawerToggle: ActionBarDrawer? = null
    /**
     * Starts true; setContentPageVisible compares against it, so it has to match what the
     * container shows.
     */
    private var contentPageVisible = true

    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // Only fragments placed in the page container set the title and toggle; fragments
            // elsewhere are ignored.
            if (f is IPageFragment && f.id == R.id.container) onPageResumed(f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // false: only fragments of this activity's own manager are reported, not their child
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent current, so later reads see the newest page request.
        setIntent(intent)
        handleIntent(intent)
    }

    /** The page is the intent's action, its arguments the extras. */
    protected fun handleIntent(intent: Intent) {
        // An intent without an action shows nothing; missing extras become an empty bundle.
        intent.action?.let { showPage(it, intent.extras ?: Bundle()) }
    }

    override fun showPage(action: String, params: Bundle) {
        showPageInternal(action, params)
    }

    protected open fun showPageInternal(page: String, args: Bundle) {
        // RESUME_MAIN keeps the current page and opens the main page only when none is shown.
        if (page == Page.RESUME_MAIN) {
            showMainIfNotExists()
        } else {
            showContentPage(page, args)
        }
    }

    /** Does nothing for a page without a fragment; "clean" drops the pages shown before. */
    protected open fun showContentPage(page: String, args: Bundle) {
        val fragment = SupportFragmentPageRegistry.getInstance().createFragment(page, args) ?: return
        if (args.getBoolean("clean")) {
            // Pops every back stack entry at once, before the new page is placed.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, PageManager.getInstance().getPageId(page, args))
        // The first page goes in without a back stack entry, so back from it can't undo into an
        // empty container.
        if (hasContentPage()) {
            transaction.addToBackStack(page)
        }
        prepareContentPage(fragment, transaction)
        // Allows state loss: a page asked for after onSaveInstanceState still shows, but may be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    protected open fun prepareContentPage(fragment: Fragment, transaction: FragmentTransaction) {
    }

    protected fun hasContentPage() = supportFragmentManager.findFragmentById(R.id.container) != null

    protected fun showMainIfNotExists() {
        if (!hasContentPage()) {
            showContentPage(Page.LOAD_AND_SHOW_MAIN, Bundle())
        }
    }

    fun isContentPageVisible() = contentPageVisible

    /** Hides or shows the current page, e.g. while a player covers the whole screen. */
    fun setContentPageVisible(visible: Boolean) {
        // A repeated call with the same value does nothing.
        if (contentPageVisible == visible) return
        contentPageVisible = visible
        // A page still being put in place is the one that shows next.
        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.findFragmentById(R.id.container)?.let {
            val transaction = supportFragmentManager.beginTransaction()
            if (visible) transaction.show(it) else transaction.hide(it)
            transaction.commitAllowingStateLoss()
        }
    }

    /** The toolbar shows the page's title, and the up arrow in place of the drawer toggle when it asks for one. */
    protected open fun onPageResumed(page: IPageFragment?) {
        page?.title?.let { title = it }
        // With no page, or one that asks for no back button, the drawer toggle shows.
        drawerToggle?.isDrawerIndicatorEnabled = page?.isBackButtonVisible != true
    }

    override fun onToolbarInitialized(toolbar: Toolbar) {
        super.onToolbarInitialized(toolbar)
        findViewById<DrawerLayout>(R.id.drawer_layout)?.let { drawer ->
            drawerToggle = createDrawerToggle(drawer, toolbar).also {
                // While the toggle shows the up arrow, tapping it goes up instead of opening the
                // drawer.
                it.setToolbarNavigationClickListener { navigateUp() }
                drawer.addDrawerListener(it)
                // Matches the toggle icon to the drawer's current open or closed state.
                it.syncState()
            }
        }
    }

    /**
     * Subclasses may return their own toggle.
     */
    protected open fun createDrawerToggle(drawer: DrawerLayout, toolbar: Toolbar): ActionBarDrawer =
            ActionBarDrawer(drawer, toolbar)

    fun lockDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back closes an open drawer first; only with the drawer closed does it go back.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /** The drawer toggle in the toolbar. */
    open inner class ActionBarDrawer(drawerLayout: DrawerLayout, toolbar: Toolbar) :
            ActionBarDrawerToggle(this@PageContainerActivity, drawerLayout, toolbar, R.string.open_link, R.string.close)
}
