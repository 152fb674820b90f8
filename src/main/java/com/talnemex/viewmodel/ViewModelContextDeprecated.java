/*
 * Contract a page supplies to context-dependent view models: its activity, a context for
 * resources, and a place to register dependents.
 */
package com.talnemex.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

@Deprecated
public interface ViewModelContextDeprecated {
    @NonNull
    FragmentActivity getActivity();
    @NonNull
    Context getViewContext();
    void registerDependency(Object dependency);
}
