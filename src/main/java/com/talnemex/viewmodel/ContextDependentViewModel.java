/*
 * Base for view models tied to a page context. The constructor registers each instance with that
 * context, which may route state saving and lifecycle calls to it when it implements the nested
 * interfaces. Strings come from the view context rather than the application, and page navigation
 * and UI-thread posting go through the context's activity.
 */
package com.talnemex.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.talnemex.pagemanager.PageManager;

@Deprecated
public abstract class ContextDependentViewModel extends BaseViewModel {
    @NonNull
    private final ViewModelContextDeprecated mContext;

    protected ContextDependentViewModel(@NonNull ViewModelContextDeprecated vmc) {
        mContext = vmc;
        mContext.registerDependency(ContextDependentViewModel.this);
    }

    @NonNull
    public ViewModelContextDeprecated getContext() {
        return mContext;
    }

    @Override
    protected String getString(@StringRes int resId) {
        return mContext.getViewContext().getString(resId);
    }

    protected void showPage(String page) {
        FragmentActivity activity = getContext().getActivity();
        PageManager.getInstance().showPage(activity, page);
    }

    protected void showPage(String page, Bundle bundle) {
        FragmentActivity activity = getContext().getActivity();
        PageManager.getInstance().showPage(activity, page, bundle);
    }

    /**
     * Posts the runnable only while the activity is not finishing; if the activity is finishing,
     * the runnable is dropped without running.
     */
    protected void runOnUiThreadIfActivityAlive(Runnable runnable) {
        Activity activity = getContext().getActivity();
        if (!activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Implemented by view models that write their state into a bundle of their own and read it
     * back from that bundle.
     */
    public interface StateSavable {
        void saveInstanceState(@NonNull Bundle outState);
        void restoreInstanceState(@NonNull Bundle savedInstanceState);
    }

    public interface LifecycleDependent {
        void onResume();
        void onPause();
    }
}
