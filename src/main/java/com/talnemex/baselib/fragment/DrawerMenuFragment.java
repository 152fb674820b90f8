/*
 * Builds a navigation drawer screen from layouts named in XML attributes and keeps the action bar
 * in step with the drawer. The attributes are read in onInflate, which must run before
 * onCreateView because that method uses the stored layout ids. onCreateView then fills the menu
 * and content slots and sets up an ActionBarDrawerToggle. As the drawer slides, the toggle fades
 * and hides the action bar container, but only while a reference to that container is held. The
 * reference is taken in onAttach or setHideActionBarOnDrawerOpen when hiding is enabled. Static
 * helpers find the fragment in an activity by FRAGMENT_ID and pass calls to its instance methods.
 */
package com.talnemex.baselib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.baselib.activity.ActivityUtils;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.utils.Util;

/**
 * Renders a drawer menu.
 * <p>
 * Main layout:
 * <ul>
 * <li>app:layout_main by default '@layout/activity_menu_content'</li>
 * <li>drawer_layout DrawerLayout</li>
 * <li>main_activity_switcher ViewGroup (for menu)</li>
 * <li>container ViewGroup (for content)</li>
 * </ul>
 * </p>
 * <p>
 * Initing content layout:
 * <ul>
 * <li>app:layout_menu layout used as menu</li>
 * <li>app:layout_content layout used as content</li>
 * <li>app:hide_action_bar_on_drawer_open add fade in/out to action bar</li>
 * </ul>
 * </p>
 * <p>
 * For opening/closing menu drawer use:
 * <ul>
 * <li>DrawerMenuFragment.hide(activity); close menu</li>
 * <li>DrawerMenuFragment.hideIfNeeded(activity); check if drawer is open
 * and close</li>
 * <li>DrawerMenuFragment.handleOptionItemSelected(activity,
 * item);@see{@link ActionBarDrawerToggle#onOptionsItemSelected(MenuItem)}
 * </ul>
 * </p>
 */
@Deprecated
public class DrawerMenuFragment extends BaseFragment {
    /**
     * Every static helper looks the fragment up by this id, so the fragment must be placed under
     * it in the activity's layout.
     */
    public static final int FRAGMENT_ID = R.id.main_activity_menu;
    /**
     * Action fires when fragment with drawer layout drawer layout closed. Use
     * to send update to main menu in Activity
     */
    public static final String ACTION_DRAWER_CLOSED = "action_drawer_closed";
    /**
     * Bundle key for the action bar container's visibility, written in onSaveInstanceState and
     * read in onCreate.
     */
    private static final String ACTION_BAR_VISIBILITY_KEY = "action_bar_visibility";
    /**
     * Stays null when the main layout has no drawer_layout view, so every drawer method checks it
     * first.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Created only when a DrawerLayout is found; the static helpers read it directly from the
     * fragment found by id.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * Taken from the options menu, and collapsed with its query cleared whenever the drawer opens.
     */
    private MenuItem mSearchItem;
    /**
     * Non-null only while the fragment is attached and hiding is on; when it is null, the drawer
     * callbacks leave the action bar alone.
     */
    private View mActionBarContextView;
    /**
     * Starts from a boolean resource and can be overridden by the hide_action_bar_on_drawer_open
     * attribute.
     */
    private boolean mHideActionBarOnDrawerOpen;
    /**
     * A value of 0 means no menu layout is inflated into the drawer.
     */
    private int mLayoutMenu = 0;
    /**
     * A value of 0 means no content layout is inflated into the container.
     */
    private int mLayoutContent = 0;
    private int mLayoutMain = R.layout.activity_menu_content;
    /**
     * Holds the last saved or restored visibility of the action bar container.
     */
    private int mActionBarVisibility;

    /**
     * Passes the call to the Activity overload, which calls super itself; the cast throws
     * ClassCastException if the context is not an Activity.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        onInflate(((Activity) context), attrs, savedInstanceState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        init(activity, attrs);
    }

    /**
     * The resource boolean is read before the attributes so it serves as the fallback: if the
     * resource is true and the attribute is absent, hiding stays on.
     */
    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawerMainMenu);
        mHideActionBarOnDrawerOpen = context.getResources().getBoolean(R.bool.action_bar_hides_on_drawer_opens);
        try {
            mLayoutMenu = a.getResourceId(R.styleable.DrawerMainMenu_layout_menu, 0);
            mLayoutContent = a.getResourceId(R.styleable.DrawerMainMenu_layout_content, 0);
            mLayoutMain = a.getResourceId(R.styleable.DrawerMainMenu_layout_main, R.layout.activity_menu_content);
            mHideActionBarOnDrawerOpen = a.getBoolean(R.styleable.DrawerMainMenu_hide_action_bar_on_drawer_open,
                    mHideActionBarOnDrawerOpen);
        } finally {
            // Runs in finally so the TypedArray is recycled even if a read throws.
            a.recycle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a non-null container, this two-argument inflate attaches the layout to the
		// container and returns the container, so the lookups below search the container.
		ViewGroup view = (ViewGroup) inflater.inflate(mLayoutMain, container);
        if (view == null) {
            return null;
        }
        // If the layout has no drawer_layout view, this is null and initDrawer returns without
        // creating a toggle.
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        initDrawer(mDrawerLayout);
        if (mLayoutMenu != 0) {
            initMenu(inflater, view, mLayoutMenu);
        }
        if (mLayoutContent != 0) {
            // Content is inflated with a new inflater from the activity, not the one passed in.
            initContent(LayoutInflater.from(getActivity()), view, mLayoutContent);
        }
        return view;
    }

    /**
     * Hide action bar on drawer open/close
     */
    public void setHideActionBarOnDrawerOpen(boolean hideActionBarOnDrawerOpen) {
        mHideActionBarOnDrawerOpen = hideActionBarOnDrawerOpen;
        if (mHideActionBarOnDrawerOpen) {
            mActionBarContextView = Util.getActionBarContainer(getActivity());
            if (isDrawerOpen()) {
                updateVisibility(View.INVISIBLE);
                Util.setAlpha(mActionBarContextView, 0);
            }
        } else {
            if (isDrawerOpen()) {
                updateVisibility(View.VISIBLE);
                Util.setAlpha(mActionBarContextView, 1);
            }
            mActionBarContextView = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs after the menu is built; mSearchItem stays null if there is no menu_search item,
        // and collapseSearchView then does nothing.
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            mSearchItem = menu.findItem(R.id.menu_search);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Visibility is saved only when a container reference exists.
        if (outState != null && mActionBarContextView != null) {
            mActionBarVisibility = mActionBarContextView.getVisibility();
            outState.putInt(ACTION_BAR_VISIBILITY_KEY, mActionBarVisibility);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Restores only if onAttach has already taken the container reference; a missing key gives
        // VISIBLE.
        if (savedInstanceState != null && mActionBarContextView != null) {
            mActionBarVisibility = savedInstanceState.getInt(ACTION_BAR_VISIBILITY_KEY, View.VISIBLE);
            updateVisibility(mActionBarVisibility);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Passes the change on so the toggle can update its indicator for the new configuration.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(config);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDrawerToggle != null) {
            // Brings the toggle's indicator in line with whether the drawer is open, for example
            // after state was restored.
            mDrawerToggle.syncState();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The container is looked up only when hiding is on, so the drawer callbacks touch the
        // action bar only in that case.
        if (mHideActionBarOnDrawerOpen) {
            mActionBarContextView = Util.getActionBarContainer(activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps later drawer callbacks away from the detached activity's
        // action bar.
        mActionBarContextView = null;
    }

    /**
     * Inflates and attaches the menu layout to main_activity_switcher; if that view is missing,
     * nothing is inflated.
     */
    private void initMenu(LayoutInflater inflater, ViewGroup root, int layout) {
        final ViewGroup vgMenu = (ViewGroup) root.findViewById(R.id.main_activity_switcher);
        if (vgMenu != null) {
            inflater.inflate(layout, vgMenu, true);
        }
    }

    /**
     * Any Throwable from the lookup or inflation is reported through AppBugsnag and swallowed,
     * which leaves the content area empty.
     */
    private void initContent(LayoutInflater inflater, ViewGroup root, int layout) {
        ViewGroup vgContainer;
        try {
            vgContainer = (ViewGroup) root.findViewById(R.id.container);
            if (vgContainer != null) {
                inflater.inflate(layout, vgContainer, true);
            }
        } catch (Throwable e) {
            AppBugsnag.bugsnagNotify(e, null);
        }
    }

    /**
     * The toggle is both the drawer listener and the handler for the home button.
     */
    private void initDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout == null) {
            return;
        }
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.open_link, R.string.close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // When the drawer has fully closed, full visibility and opacity are restored.
                if (mActionBarContextView != null) {
                    updateVisibility(View.VISIBLE);
                    Util.setAlpha(mActionBarContextView, 1);
                }
                if (getActivity() != null) {
                    // Rebuilds the options menu for the closed state.
                    ActivityCompat.invalidateOptionsMenu(getActivity());
                }
                // Sent on every close so the activity can refresh its main menu.
                sendLocalBroadcast(new Intent(ACTION_DRAWER_CLOSED));
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (mActionBarContextView != null) {
                    // The bar is made visible at the start of any slide so it can fade. Alpha is 1
                    // minus the offset, so an offset of 0.25 gives 0.75 and a fully open drawer
                    // gives 0.
                    updateVisibility(View.VISIBLE);
                    Util.setAlpha(mActionBarContextView, 1 - slideOffset);
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mActionBarContextView != null) {
                    // INVISIBLE hides the bar but keeps its layout space.
                    updateVisibility(View.INVISIBLE);
                    Util.setAlpha(mActionBarContextView, 0);
                }
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ActivityCompat.invalidateOptionsMenu(activity);
                }
                // Any open search is cleared and collapsed while the drawer covers the screen.
                collapseSearchView();
                drawerView.requestFocus();
            }
        };
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The query is cleared with submit set to false, so no search is sent, and then the action
     * view is collapsed.
     */
    private void collapseSearchView() {
        if (mSearchItem != null) {
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
            if (searchView != null) {
                searchView.setQuery("", false);
            }
            MenuItemCompat.collapseActionView(mSearchItem);
        }
    }

    private void updateVisibility(int visibility) {
        if (mActionBarContextView != null) {
            mActionBarContextView.setVisibility(visibility);
        }
    }

    /**
     * Returns true only when the main_activity_switcher drawer was open and a close was started;
     * this lets callers such as back-press handling use the press.
     */
    public boolean closeIfNeeded() {
        if (mDrawerLayout == null) {
            return false;
        }
        View drawerView = mDrawerLayout.findViewById(R.id.main_activity_switcher);
        if (drawerView == null) {
            return false;
        }
        if (mDrawerLayout.isDrawerOpen(drawerView)) {
            mDrawerLayout.closeDrawer(drawerView);
            return true;
        }
        return false;
    }

    /**
     * Closes without checking whether the drawer is open. The close is sent through runOnUiThread
     * so it can be called from any thread.
     */
    public void close() {
        if (mDrawerLayout == null) {
            return;
        }
        final View drawerView = mDrawerLayout.findViewById(R.id.main_activity_switcher);
        if (drawerView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(drawerView);
            }
        });
    }

    /**
     * Only an unlocked drawer lets the toggle take the item. When the drawer is locked this
     * returns false, so the activity can handle the home button itself.
     */
    public boolean handleOptionitemSelected(MenuItem item) {
        if (mDrawerLayout == null) {
            return false;
        }
        View view = mDrawerLayout.findViewById(R.id.main_activity_switcher);
        if (mDrawerToggle != null && mDrawerLayout.getDrawerLockMode(view) == DrawerLayout.LOCK_MODE_UNLOCKED
                && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the drawer layout or the drawer view is missing.
     */
    private boolean isDrawerOpen() {
        if (mDrawerLayout == null) {
            return false;
        }
        View view = mDrawerLayout.findViewById(R.id.main_activity_switcher);
        if (view == null) {
            return false;
        }
        return mDrawerLayout.isDrawerOpen(view);
    }

    /**
     * Enable hide/show up button in action bar
     */
    public static void enableBackButtonInActionbar(AppCompatActivity activity, boolean enable) {
        // When a toggle exists, the home button stays enabled and enable only switches between the
        // drawer indicator (false) and the up arrow (true). Without a toggle, the home button
        // follows enable directly.
        DrawerMenuFragment menuFragment = ActivityUtils.findFragmentById(activity.getSupportFragmentManager(),
                FRAGMENT_ID, DrawerMenuFragment.class);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            if (menuFragment != null && menuFragment.mDrawerToggle != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                menuFragment.mDrawerToggle.setDrawerIndicatorEnabled(!enable);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(enable);
                actionBar.setHomeButtonEnabled(enable);
            }
        }
    }

    /**
     * Closes the drawer menu of the activity.
     */
    public static void hide(FragmentActivity activity) {
        // A null activity, or no fragment under FRAGMENT_ID, makes this a no-op.
        if (activity == null) {
            return;
        }
        DrawerMenuFragment menuFragment = ActivityUtils.findFragmentById(activity.getSupportFragmentManager(),
                FRAGMENT_ID, DrawerMenuFragment.class);
        if (menuFragment != null) {
            menuFragment.close();
        }
    }

    /**
     * Closes the drawer menu of the activity if it is open.
     *
     * @return true if the drawer was closed
     */
    public static boolean hideIfNeeded(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        DrawerMenuFragment menuFragment = ActivityUtils.findFragmentById(activity.getSupportFragmentManager(),
                FRAGMENT_ID, DrawerMenuFragment.class);
        // Short-circuits to false when the fragment is not found.
        return menuFragment != null && menuFragment.closeIfNeeded();
    }

    /**
     * See also
     * {@link DrawerMenuFragment#hideIfNeeded(FragmentActivity)}.
     */
    @Deprecated
    public static boolean hideifNeeded(FragmentActivity activity) {
        return hideIfNeeded(activity);
    }

    /**
     * Passes the item to the drawer toggle when the drawer is unlocked.
     */
    public static boolean handleOptionItemSelected(FragmentActivity activity, MenuItem item) {
        // activity is not checked for null here, so callers must pass a non-null one.
        DrawerMenuFragment menuFragment = ActivityUtils.findFragmentById(activity.getSupportFragmentManager(),
                FRAGMENT_ID, DrawerMenuFragment.class);
        return menuFragment != null && menuFragment.handleOptionitemSelected(item);
    }

    /**
     * Unlocks or locks the drawer closed.
     */
    public static void setDrawerToggleEnabled(FragmentActivity activity, boolean enable) {
        // Locking the drawer closed stops swipes from opening it, and handleOptionitemSelected
        // then ignores the home button.
        DrawerMenuFragment menuFragment = ActivityUtils.findFragmentById(activity.getSupportFragmentManager(),
                FRAGMENT_ID, DrawerMenuFragment.class);
        if (menuFragment != null && menuFragment.mDrawerLayout != null) {
            if (enable) {
                menuFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                menuFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }


}
