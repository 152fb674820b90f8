/*
 * Fragment base that records whether its view currently exists and keeps every receiver registered
 * through registerLocal, so onDestroy can unregister them all at once. It also clears mHandler's
 * pending callbacks on destroy. At attach it casts the host to BaseSupportActivity once. The
 * action bar, toolbar, drawer and stopped-state helpers all read that cached reference and cope
 * with it being null when the host is of another type.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.talnemex.baselib.activity.ActivityUtils;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.utils.DeviceType;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class BaseLibUiFragment extends BaseBroadcastFragment implements MessageQueue.IdleHandler {

  protected Handler mHandler = new Handler();

  private final List<BroadcastReceiver> mRecs = new ArrayList<BroadcastReceiver>();

  private BaseSupportActivity mSupportActivity;
  private boolean mIsViewCreated = false;

  protected boolean isViewCreated() {
    return mIsViewCreated;
  }

  @Override
  public void onAttach(Activity activity) {
    // Assigned before the superclass attach runs, so the manager is already set during it.
    mLocalManager = TvLocalBroadcastManager.getInstance();
    super.onAttach(activity);
    // Null when the host is not a BaseSupportActivity.
    mSupportActivity = castActivity(BaseSupportActivity.class);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mIsViewCreated = true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mIsViewCreated = false;
  }

  /**
   * Must be called after onAttach, when mLocalManager is set; each receiver is kept in mRecs so
   * onDestroy can unregister it.
   */
  public void registerLocal(BroadcastReceiver r, IntentFilter intentFilter) {
    mRecs.add(r);
    mLocalManager.registerReceiver(r, intentFilter);
  }

  public void registerLocal(BroadcastReceiver r, IntentFilter intentFilter, int priority) {
    mRecs.add(r);
    mLocalManager.registerReceiver(r, intentFilter, priority);
  }

  private TvLocalBroadcastManager mLocalManager;

  @Override
  public void onDestroy() {
    // The null check covers a fragment destroyed without ever being attached; the list is cleared
    // either way.
    if (mLocalManager != null)
      mLocalManager.unregisterReceiver(mRecs);
    mRecs.clear();
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public boolean queueIdle() {
    // Returning false tells MessageQueue to remove this idle handler after its first call.
    return false;
  }

  @Override
  public void setHasOptionsMenu(boolean hasMenu) {
    super.setHasOptionsMenu(hasMenu);

    Fragment parent = getParentFragment();
    // Only enabling the menu is passed up to the parent; false never clears the parent's flag.
    if(parent != null && hasMenu)
      parent.setHasOptionsMenu(true);
  }

  protected ActionBar getSupportActionBar() {
    if (mSupportActivity == null)
      return null;
    return mSupportActivity.getSupportActionBar();
  }

  protected BaseSupportActivity getSupportActivity() {
    return mSupportActivity;
  }

  protected boolean isActivityStopped() {
    // Counts as stopped whenever the host is not a BaseSupportActivity.
    return mSupportActivity == null || mSupportActivity.isActivityStopped();
  }

  public boolean isTablet() {
    return DeviceType.calculate(getActivity()).isTablet();
  }

  public <T> T findFragmentByTag(final String tag, @NonNull final Class<T> clazz) {
    return ActivityUtils.findFragmentByTag(getChildFragmentManager(), tag, clazz);
  }

  /**
   * Checks the parent fragment first and falls back to the host activity, so a parent implementing
   * tClass takes precedence over the activity.
   */
  protected <T> T castParent(@NonNull Class<T> tClass) {
    Fragment parent = getParentFragment();
    if (parent != null && tClass.isInstance(parent))
      return tClass.cast(parent);
    return castActivity(tClass);
  }

  protected void setToolbarBackButtonEnabled(Boolean backButtonEnabled) {
    BaseSupportActivity activity = getSupportActivity();
    if (activity != null) {
      activity.setToolbarBackButtonEnabled(backButtonEnabled);
    }
  }

  protected void hideDrawerMenu() {
    BaseSupportActivity activity = getSupportActivity();
    if (activity != null) {
      activity.hideDrawerMenu();
    }
  }
}
