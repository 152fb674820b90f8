/*
 * Searchable base activity that handles ACTION_SEARCH intents both at launch and when a new intent
 * reaches the running instance. Each new query is sent as a local broadcast, and a progress dialog
 * is scheduled 500 ms later; hideProgress cancels it if results arrive sooner. All scheduling goes
 * through one Handler created in onCreate, so both a new intent and hideProgress remove any
 * pending launch.
 */
package com.talnemex.baselib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.utils.dialogs.DialogProgress;

public abstract class BaseSearchableSupportActivity extends BaseSupportActivity {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // At creation the search view does not exist yet, so no collapse is attempted.
        handleIntent(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // prevent a launch of progress
        mHandler.removeCallbacks(mLaunchProgress);
        handleIntent(intent, true);
    }

    // returns whether the search view was collapsed
    public boolean collapseSearchView() {

        if (null != mOptionsMenu) {
            final MenuItem menuItem = mOptionsMenu.findItem(R.id.menu_search);
            if (null != menuItem) {

                // The query is cleared before collapsing, so the next expansion starts empty.
                final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
                searchView.setQuery("", false);

                return MenuItemCompat.collapseActionView(menuItem);

            }
        }

        return false;
    }

    private void handleIntent(Intent intent, boolean appContextActive) {
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            if (appContextActive) {
                collapseSearchView();
            }
            onSearchIntent(intent);
        }
    }

    protected void onSearchIntent(Intent intent) {

        final int justDeliveredFlag = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
        // Searches replayed when the task is relaunched from recent history carry this flag.
        final boolean justDelivered = ((intent.getFlags() & justDeliveredFlag) != 0);

        if (justDelivered) {
            // don't repeat the local search when the activity is relaunched from history
            return;
        }

        sendLocalBroadcast(intent);
        showProgressDialog();
    }

    protected void showProgressDialog() {
        // The dialog appears only if the search takes longer than 500 ms, and once shown it is
        // created with a 2000 ms timeout.
        mHandler.postDelayed(mLaunchProgress, SEARCH_PROGRESS_LAUNCH_DELAY_MS);
    }

    /**
     * Only cancels a pending launch; a dialog that is already showing is not dismissed here.
     */
    public void hideProgress() {
        mHandler.removeCallbacks(mLaunchProgress);
    }


    private static final int SEARCH_PROGRESS_LAUNCH_DELAY_MS = 500;

    private static final int SEARCH_PROGRESS_TIMEOUT_MS = 2000;

    private final Runnable mLaunchProgress = new Runnable() {

        @Override
        public void run() {
            showDialog(DialogProgress.newInstance(SEARCH_PROGRESS_TIMEOUT_MS));
        }

    };

}
