/*
 * Tracks a loading flag and a force-hide override, and shows the indicator only when loading and
 * not force-hidden. Each state change updates the view if one is attached and then notifies every
 * registered listener with that combined result, so listeners keep working while no view is
 * present.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.LoadingIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LoadingIndicatorPresenter extends MvpPresenter<LoadingIndicator.View> implements LoadingIndicator.Presenter {
    private boolean mIsLoading = false;
    private boolean mForceHideLoading;
    private final List<Action1<Boolean>> mLoadingListener = new ArrayList<>();


    public LoadingIndicatorPresenter() {
        setViewRequired(false);
    }

    public void addLoadingListener(Action1<Boolean> listener) {
        mLoadingListener.add(listener);
        // A new listener gets the raw loading flag at once, ignoring force-hide, while later
        // notifications pass the combined result; with loading true and force-hide on, it first
        // hears true, then false on the next change.
        listener.call(mIsLoading);
    }

    public void setStateLoading(boolean isLoading) {
        mIsLoading = isLoading;
        // Listeners are called on every set, even when the value does not change.
        onStatusChanged();
    }

    public void setForceHideLoading(boolean forceHideLoading) {
        mForceHideLoading = forceHideLoading;
        onStatusChanged();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        onStatusChanged();
    }

    private void onStatusChanged() {
        updateView();
        for (Action1<Boolean> listener : mLoadingListener) {
            listener.call(isNeedShowLoading());
        }
    }

    private void updateView() {
        if (getView() == null)
            return;

        if (isNeedShowLoading())
            getView().show();
        else
            getView().hide();
    }

    private boolean isNeedShowLoading() {
        return !mForceHideLoading && mIsLoading;
    }
}
