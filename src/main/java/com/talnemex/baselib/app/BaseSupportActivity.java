/*
 * Base activity that owns the support fragment manager, swaps single fragments into container
 * views and gates that work on lifecycle flags. onStart sets the flags so transactions and dialogs
 * are allowed, and onStop clears them. Each lifecycle callback is forwarded to
 * ActivityLifecycleDispatcher after its super call. showDialog and showMessage first dismiss
 * whatever fragment sits under FR_TAG_DIALOG. User taps reach an optional listener, menu items
 * with intents go out as local broadcasts, and drawer handling is delegated to DrawerMenuFragment.
 */
package com.talnemex.baselib.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.talnemex.baselib.R;
import com.talnemex.baselib.activity.ActionBarFragmentSupportActivity;
import com.talnemex.baselib.activity.ActivityUtils;
import com.talnemex.baselib.activity.OnShowMessageListener;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.baselib.fragment.DrawerMenuFragment;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.dialogs.DialogMessageActivity;
import com.talnemex.utils.lifecycle.ActivityLifecycleDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class BaseSupportActivity extends ActionBarFragmentSupportActivity
		implements DialogInterface.OnClickListener, OnShowMessageListener, IStackSupport {

	private static final String TAG = "BaseActivity";
	/**
	 * Taken once at construction and used as the toast context in showMessage.
	 */
	private final ApplicationBase mApplication = ApplicationBase.getInstance();
	/**
	 * True from onStop until the next onStart; while set, showMessage does nothing and showDialog
	 * returns false.
	 */
	private boolean mStopped = false;
	/**
	 * False between onStop and the next onStart, so setContainerFragment silently drops requests
	 * made in that span.
	 */
	private boolean mFragmentTransactionsAllowed = true;
	/**
	 * Starts as a reference to null, so get() yields null until a listener is set. The setter
	 * swaps in a WeakReference, so the caller must keep its own strong reference or the listener
	 * can be collected and calls stop.
	 */
	private Reference<OnUserInteractionListener> mUserInteractionListener = new SoftReference<OnUserInteractionListener>(null);
	/**
	 * Assigned before super.onCreate and super.onStart, so it is already non-null while those
	 * super calls run.
	 */
	protected FragmentManager mFrManager;
	protected Thread mUiThread;

	public static interface OnUserInteractionListener {
		void onUserInteraction(BaseSupportActivity activity);
	}

	public static final String FR_TAG_PROGRESS = "frProgress";
	public static final String FR_TAG_DIALOG = "frDialog";

	public boolean isFragmentTransactionAlowed() {
		return mFragmentTransactionsAllowed;
	}

	public BaseSupportActivity() {}

	public void setOnUserInteractionListener(OnUserInteractionListener listener) {
		mUserInteractionListener = new WeakReference<OnUserInteractionListener>(listener);
	}

	/**
	 * Gets the fragment for the tag from ApplicationBase.getSupportFragment with the saved state,
	 * then uses the plain commit path.
	 */
	public void setContainerFragment(Bundle savedInstanceState, String tag, int containerId) {
		final Fragment fr = ApplicationBase.getSupportFragment(tag, this, savedInstanceState);
		setContainerFragment(fr, tag, containerId);
	}

	@Override
	public void setContainerFragment(Fragment fragment, String tag, int containerId) {
		setContainerFragment(fragment, tag, false, containerId);
	}

	/**
	 * No old and no new fragment does nothing; a null new fragment removes the current one with no
	 * transition; otherwise the new one replaces the container's fragment with the open
	 * transition. saveState true commits allowing state loss. Errors such as commit() failing
	 * after state was saved are reported to AppBugsnag, not thrown.
	 */
	@Override
	public void setContainerFragment(Fragment newFragment, String tag, boolean saveState, int containerId) {
		try {
			if (mFragmentTransactionsAllowed) {
				final Fragment oldFragment = mFrManager.findFragmentById(containerId);
				if (oldFragment == null && newFragment == null) {
					return;
				}
				LogTv.d(this, "set container. Tag - ", tag, ". old fragment - ", oldFragment);
				final FragmentTransaction ft = mFrManager.beginTransaction();
				if (newFragment == null) {
					ft.remove(oldFragment);
					ft.setTransition(FragmentTransaction.TRANSIT_NONE);
				} else {
					ft.replace(containerId, newFragment, tag);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				}
				if (saveState) {
					ft.commitAllowingStateLoss();
				} else {
					ft.commit();
				}
			}
		} catch (Throwable err) {
			AppBugsnag.bugsnagNotify(err, null);
		}
	}

	@Override
	public <T> T findFragmentById(int id, Class<T> fragmentClass) {
		return ActivityUtils.findFragmentById(mFrManager, id, fragmentClass);
	}

	@Override
	public <T> T findFragmentByTag(String tag, Class<T> expectedClass) {
		return ActivityUtils.findFragmentByTag(mFrManager, tag, expectedClass);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		dispatchOnUserInteractionListener(this);
	}

	/**
	 * Items that carry an intent are consumed and sent as a local broadcast; the rest go to normal
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Intent intent = item.getIntent();
		if (intent != null) {
			sendLocalBroadcast(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any button of a dialog using this activity as listener acts as Back, but only while a
	 * fragment tagged FR_TAG_PROGRESS exists.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment progressFr = mFrManager.findFragmentByTag(FR_TAG_PROGRESS);
		if (progressFr != null) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mFrManager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);

		mUiThread = Thread.currentThread();

		ParcelUtil.setClassLoader(getClassLoader());

		// Only on a fresh start; after recreation the fragment manager restores the earlier
		// fragments, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			addUiFragments(mFrManager);
			addNoUiFragments(mFrManager);
		}

		ActivityLifecycleDispatcher.dispatchActivityCreatedCompat(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityLifecycleDispatcher.dispatchActivityDestroyedCompat(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleDispatcher.dispatchActivityPausedCompat(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleDispatcher.dispatchActivityResumedCompat(this);
	}

	/**
	 * The flag is set before super.onStart, so setContainerFragment calls made during that call
	 * are accepted.
	 */
	@Override
	protected void onStart() {
		mFragmentTransactionsAllowed = true;
		mFrManager = getSupportFragmentManager();
		super.onStart();
		mStopped = false;
		ActivityLifecycleDispatcher.dispatchActivityStartedCompat(this);
	}

	@Override
	protected void onStop() {
		mStopped = true;
		mFragmentTransactionsAllowed = false;
		super.onStop();
		ActivityLifecycleDispatcher.dispatchActivityStoppedCompat(this);
	}

	// Always stores a marker entry so the saved state is never empty.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
		ActivityLifecycleDispatcher.dispatchActivitySaveInstanceStateCompat(this, outState);
	}

	/**
	 * Hook run from onCreate only without saved state, before addNoUiFragments; empty by default.
	 */
	protected void addUiFragments(FragmentManager fragmentManager) {
		// empty
	}

	protected void addNoUiFragments(FragmentManager fragmentManager) {
		// empty
	}

	/**
	 * Skips while stopped, finishing or, on API 11+, changing configuration. The old dialog is
	 * dismissed before the empty check, so an empty or null message still clears it. longMsg true
	 * shows a dialog through DialogMessageActivity; false shows a centered toast with LENGTH_LONG.
	 */
	@SuppressLint("NewApi")
	@Override
	public void showMessage(String msg, boolean longMsg) {
		if (mStopped) {
			return;
		}
		if (isFinishing()) return;
		if (Build.VERSION.SDK_INT >= 11 && isChangingConfigurations()) {
			return;
		}
		dismissOldDialog();

		LogTv.d(TAG, "on message recieved - " + msg);
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (longMsg) {
			Bundle b = new Bundle();
			b.putInt("t", R.string.app_name);
			b.putString("m", msg);
			b.putInt("b1", android.R.string.ok);
			b.putInt("i", R.drawable.icon);
			DialogMessageActivity.show(b, mFrManager);
		} else {
			final Toast toast = Toast.makeText(mApplication, msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Same guards as showMessage, each giving false. True only when fr is non-null and shown under
	 * FR_TAG_DIALOG; a null fr still clears the old dialog. A caught error is reported and gives
	 * false.
	 */
	@SuppressLint("NewApi")
	public boolean showDialog(DialogFragment fr) {
		try {
			if (mStopped) {
				return false;
			}
			if (isFinishing()) {
				return false;
			}
			if (Build.VERSION.SDK_INT >= 11 && isChangingConfigurations()) {
				return false;
			}
			dismissOldDialog();
			if (fr != null) {
				fr.show(mFrManager, FR_TAG_DIALOG);
				return true;
			}
		} catch (Throwable err) {
			AppBugsnag.bugsnagNotify(err, null);
		}
		return false;
	}

	@Override
	public boolean isActivityStopped() {
		return mStopped;
	}

	/**
	 * Dispatches the save-state event to lifecycle listeners without super.onSaveInstanceState or
	 * the marker entry.
	 */
	protected void doNotSaveInstanceState(Bundle outState) {
		ActivityLifecycleDispatcher.dispatchActivitySaveInstanceStateCompat(this, outState);
	}

	/**
	 * Dismisses the fragment under FR_TAG_DIALOG allowing state loss, then detaches it in a second
	 * commit. Errors, including a fragment there that is not a DialogFragment, are only logged.
	 */
	public void dismissOldDialog() {
		try {
			final Fragment fr = mFrManager.findFragmentByTag(FR_TAG_DIALOG);
			if (fr != null) {
				((DialogFragment)fr).dismissAllowingStateLoss();
				mFrManager.beginTransaction().detach(fr).commit();
			}
		} catch (Throwable err) {
			LogTv.e(this, err);
		}
	}

	private void dispatchOnUserInteractionListener(BaseSupportActivity activity) {
		final OnUserInteractionListener listener = mUserInteractionListener.get();
		if (listener != null) {
			listener.onUserInteraction(activity);
		}
	}

	protected void sendLocalBroadcast(Intent intent) {
		TvLocalBroadcastManager.getInstance().sendBroadcast(intent);

	}

	protected boolean hideDrawerMenuIfNeeded() {
		return DrawerMenuFragment.hideIfNeeded(this);
	}

	public void hideDrawerMenu() {
		DrawerMenuFragment.hide(this);
	}

	/**
	 * locked true hides the home-as-up arrow when there is an action bar and disables the drawer
	 * toggle; false restores both.
	 */
	protected void setDrawerMenuLocked(boolean locked) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(!locked);
		}
		DrawerMenuFragment.setDrawerToggleEnabled(this, !locked);
	}

	public void setToolbarBackButtonEnabled(boolean enabled) {
		DrawerMenuFragment.enableBackButtonInActionbar(this, enabled);
	}

	protected boolean handleDrawerOptionItemSelected(MenuItem item) {
		return DrawerMenuFragment.handleOptionItemSelected(this, item);
	}

	/**
	 * The extras the page was started with, or an empty bundle when it got none.
	 */
	public Bundle getArgumentsSafe() {
		final Bundle extras = getIntent().getExtras();
		// A new empty bundle is made on each call without extras, so values put into it are not
		// kept.
		return extras != null ? extras : new Bundle();
	}

	/**
	 * The string extra under the key, or "" when there is none.
	 */
	public String getSafeStringExtra(String key) {
		final String value = getIntent().getStringExtra(key);
		return value != null ? value : "";
	}
}
