/*
 * Base activity that sets up the options menu. On each menu creation it first lets a registered
 * handler add items, then configures the search action view and restores the refresh spinner. A
 * refresh flag survives menu rebuilds: setRefreshActionItemState(boolean) records it and
 * invalidates the menu, and onCreateOptionsMenu reapplies it to the new menu. The stored menu also
 * lets Back collapse an expanded search view before the activity handles the press. Title calls go
 * to the support action bar when there is one and to the activity otherwise.
 */
package com.talnemex.baselib.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talnemex.baselib.R;
import com.talnemex.switchlocale.SwitchLocaleAppCompatActivity;
import com.talnemex.utils.ApiHelper;
import com.talnemex.utils.OnOptionsItemsHandler;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class ActionBarFragmentSupportActivity extends SwitchLocaleAppCompatActivity  {

    private View mRefreshIndeterminateProgressView = null;
    private boolean mIsRefreshing = false;

    protected Menu mOptionsMenu;

    /**
     * Starts as an empty reference, so get() returns null and dispatch is skipped until a handler
     * is set.
     */
    private Reference<OnOptionsItemsHandler> mOptionsItemsHandler = new SoftReference<>(null);

    /**
     * The handler is held weakly, so it can be collected while still registered; returning this
     * allows chained calls.
     */
    public ActionBarFragmentSupportActivity setOnOptionsItemsHandler(OnOptionsItemsHandler value) {
        mOptionsItemsHandler = new WeakReference<>(value);
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Runs before the search and refresh items are looked up, so items the handler adds are
        // found by the lookups below.
        dispatchOnOptionItemHandler(menu);

        mOptionsMenu = menu;

        MenuItem searchItem = mOptionsMenu.findItem(R.id.menu_search);
        if (searchItem != null) {
            handleSearchView(searchItem);
        }

        // The old spinner view belongs to the previous menu; clearing it forces a fresh inflation
        // for the new refresh item.
        mRefreshIndeterminateProgressView = null;
        if (mIsRefreshing)
            setRefreshActionItemState(menu, true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    public CharSequence getBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            return actionBar.getTitle();
        } else {
            return super.getTitle();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void invalidateOptionsMenu() {
        if (ApiHelper.HAS_INVALIDATE_OPTIONS_MENU) {
            // Call native methods on HoneyComb devices
            super.invalidateOptionsMenu();
        } else {
            // Compatibility lib call on earlier
            supportInvalidateOptionsMenu();
        }
    }


    private boolean isEmptyString(CharSequence seq) {
        return TextUtils.isEmpty(seq) || (seq.toString().trim().length() == 0);
    }

    /**
     * Only a change of state rebuilds the menu, and the state is then applied in
     * onCreateOptionsMenu; calling with true twice rebuilds the menu once.
     */
    public void setRefreshActionItemState(boolean refreshing) {

        if (mIsRefreshing == refreshing) {
            return;
        }

        mIsRefreshing = refreshing;

        supportInvalidateOptionsMenu();
    }

    public void setRefreshActionItemState(Menu menu, boolean refreshing) {

        // The flag is stored even when the menu or the refresh item is missing, so a later menu
        // creation still shows the right state.
        mIsRefreshing = refreshing;

        if (null == menu)
            return;

        // Get the refresh MenuItem
        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (null == refreshItem)
            return;

        if (refreshing) {

            // The spinner is inflated once per menu and reused on later calls; the item is made
            // visible only at that first inflation.
            if (null == mRefreshIndeterminateProgressView) {
                LayoutInflater inflater = getLayoutInflater();
                mRefreshIndeterminateProgressView = inflater.inflate(R.layout.actionbar_indeterminate_progress, null);
                refreshItem.setVisible(true);
            }

            MenuItemCompat.setActionView(refreshItem, mRefreshIndeterminateProgressView);

        } else {

            MenuItemCompat.setActionView(refreshItem, null);

        }
    }

    @SuppressLint("NewApi")
    private void handleSearchView(MenuItem searchItem) {

        // The action view is expected to be a support SearchView; when there is none, nothing is
        // configured.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        if (null == searchView)
            return;

        final String hint = getString(R.string.search_hint_market);
        searchView.setQueryHint(hint);

        // Both callbacks return true, which lets the item expand and collapse.
        final MenuItemCompat.OnActionExpandListener listener = new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // What to do when the action is collapsed
                ActionBar actionBar = getSupportActionBar();
                CharSequence title = (null != actionBar) ? actionBar.getTitle() : getTitle();
                return true;
            }

        };

        MenuItemCompat.setOnActionExpandListener(searchItem, listener);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager
                = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The searchable configuration is looked up for this activity's own component and applied
        // only on API levels that provide it and when one is found.
        if (null != searchManager && ApiHelper.HAS_SEARCHABLE_INFO) {
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
            if (null != info)
                searchView.setSearchableInfo(info);
        }

    }

    @Override
    public void onBackPressed() {

        // Back first collapses an expanded search view and consumes the press; only otherwise does
        // the activity handle it.
        if (null != mOptionsMenu) {
            final MenuItem menuItem = mOptionsMenu.findItem(R.id.menu_search);
            if (null != menuItem && MenuItemCompat.isActionViewExpanded(menuItem)) {
                MenuItemCompat.collapseActionView(menuItem);
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Called at the start of every menu creation; does nothing when no handler was set or the
     * weakly held one has been cleared.
     */
    private void dispatchOnOptionItemHandler(Menu menu) {
        OnOptionsItemsHandler optionItemHandler = mOptionsItemsHandler.get();

        if (null == optionItemHandler) {
            return;
        }

        optionItemHandler.onCreateOptionsMenu(menu);
    }


}
