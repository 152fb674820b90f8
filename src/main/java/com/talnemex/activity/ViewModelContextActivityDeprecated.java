/*
 * Forwards the activity lifecycle and saved state to a ViewModelContextDelegateDeprecated. Resume,
 * pause and destroy are passed on after the framework's own call. The delegate's whole state is
 * written to, and read back from, one nested bundle under a fixed key. The activity also serves as
 * its own FragmentActivity and view context for the interface, and records whether it is paused.
 */
package com.talnemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talnemex.viewmodel.ViewModelContextDelegateDeprecated;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class ViewModelContextActivityDeprecated extends BaseToolbarActivity implements ViewModelContextDeprecated {
    private final ViewModelContextDelegateDeprecated mDelegate = new ViewModelContextDelegateDeprecated();
    private boolean mIsPaused;

    @Override
    public void registerDependency(Object dependency) {
        mDelegate.registerDependency(dependency);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; restoring runs in
            // onPostCreate, after onCreate and onStart have finished.
            final Bundle viewModelsState = savedInstanceState.getBundle("PageView.KEY_VIEW_MODELS_STATE");
            mDelegate.restoreState(viewModelsState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after the framework resume but before the delegate resumes, so the delegate
        // already sees the activity as active.
        mIsPaused = false;
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Set before the framework pause, so isActivityPaused reports true throughout the
        // framework's and the delegate's pause work.
        mIsPaused = true;
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("PageView.KEY_VIEW_MODELS_STATE", mDelegate.saveState());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    public boolean isActivityPaused() {
        return mIsPaused;
    }

    @NonNull
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @NonNull
    @Override
    public Context getViewContext() {
        return this;
    }
}
