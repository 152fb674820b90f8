/*
 * Makes the layout's toolbar the action bar each time content is set through either setContentView
 * overload, then lets subclasses adjust it through onToolbarInitialized. The toolbar's home button
 * goes through navigateUp, which by default acts as back.
 */
package com.talnemex.activity

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.talnemex.baselib.app.BaseSupportActivity
import com.talnemex.smartphone.R

/**
 * Activity whose layout holds a Toolbar (R.id.toolbar): it becomes the action bar once the
 * content is set, and its home button navigates up.
 */
open class BaseToolbarActivity : BaseSupportActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initToolbar()
    }

    /**
     * A layout without R.id.toolbar, or with a view there that is not a Toolbar, sets no action
     * bar and skips onToolbarInitialized.
     */
    private fun initToolbar() {
        (findViewById<View>(R.id.toolbar) as? Toolbar)?.let {
            setSupportActionBar(it)
            onToolbarInitialized(it)
        }
    }

    protected open fun onToolbarInitialized(toolbar: Toolbar) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    open fun navigateUp() {
        onBackPressed()
    }

    /**
     * Does nothing when the layout has no drawer.
     */
    open fun hideDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
    }
}
