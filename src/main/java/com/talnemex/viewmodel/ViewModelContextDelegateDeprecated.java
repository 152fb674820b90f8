/*
 * Collects dependents registered by a page context and passes lifecycle and state calls on to
 * them. registerDependency puts an object into the lifecycle list, the state list, both or
 * neither, depending on which nested interfaces it implements. saveState gives each state-savable
 * its own bundle under a key ending in its position in the list, and restoreState reads them back
 * by the same position. So the same dependencies must be registered in the same order before
 * restoring. onDestroy empties both lists.
 */
package com.talnemex.viewmodel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

public class ViewModelContextDelegateDeprecated {
    public static final String KEY_VIEW_MODELS_STATE = "PageView.KEY_VIEW_MODELS_STATE";
    private static final String KEY_VIEW_MODEL_STATE = "PageView.KEY_VIEW_MODEL_STATE";
    private final List<ContextDependentViewModel.LifecycleDependent> mLifecycleDependencies;
    private final List<ContextDependentViewModel.StateSavable> mStateSavable;
    @UiThread
    public ViewModelContextDelegateDeprecated() {
        mLifecycleDependencies = new ArrayList<>();
        mStateSavable = new ArrayList<>();
    }

    /**
     * Registering the same object twice adds it twice, so it receives each callback twice and
     * takes up two state slots.
     */
    public void registerDependency(Object object) {
        if (object instanceof ContextDependentViewModel.StateSavable) {
            registerStateSavable((ContextDependentViewModel.StateSavable) object);
        }
        if (object instanceof ContextDependentViewModel.LifecycleDependent) {
            registerLifecycleDependent((ContextDependentViewModel.LifecycleDependent) object);
        }
    }

    private void registerLifecycleDependent(ContextDependentViewModel.LifecycleDependent dependency) {
        mLifecycleDependencies.add(dependency);
    }

    private void registerStateSavable(ContextDependentViewModel.StateSavable dependency) {
        mStateSavable.add(dependency);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int i = 0;
            for (ContextDependentViewModel.StateSavable dependency : mStateSavable) {
                // Keys are indexed by registration order, e.g. the third savable reads
                // KEY_VIEW_MODEL_STATE + 2. A missing bundle skips that dependency but still
                // advances the index, so later dependencies keep their slots.
                final Bundle bundle = savedInstanceState.getBundle(KEY_VIEW_MODEL_STATE + i);
                if (bundle != null) {
                    dependency.restoreInstanceState(bundle);
                }
                i++;
            }
        }
    }

    public void onResume() {
        for (ContextDependentViewModel.LifecycleDependent dependency : mLifecycleDependencies) {
            dependency.onResume();
        }
    }

    public void onPause() {
        for (ContextDependentViewModel.LifecycleDependent dependency : mLifecycleDependencies) {
            dependency.onPause();
        }
    }

    @NonNull
    public Bundle saveState() {
        final Bundle outStateForViewModels = new Bundle();
        int i = 0;
        for (ContextDependentViewModel.StateSavable dependency : mStateSavable) {
            final Bundle bundle = new Bundle();
            dependency.saveInstanceState(bundle);
            outStateForViewModels.putBundle(KEY_VIEW_MODEL_STATE + i, bundle);
            i++;
        }
        return outStateForViewModels;
    }

    public void onDestroy() {
        mLifecycleDependencies.clear();
        mStateSavable.clear();
    }
}
