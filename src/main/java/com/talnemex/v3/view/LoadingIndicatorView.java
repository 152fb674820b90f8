/*
 * Observable visibility flag for a loading indicator, set by the presenter through show and hide
 * and read by data binding.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.LoadingIndicator;

public class LoadingIndicatorView extends ObservableView<LoadingIndicator.Presenter> implements LoadingIndicator.View {

    /**
     * Defaults to false, so the indicator starts hidden.
     */
    private final ObservableBoolean mVisible = new ObservableBoolean();

    public LoadingIndicatorView(ViewContext viewContext) {
        super(viewContext);
    }

    public ObservableBoolean isVisible() {
        return mVisible;
    }

    @Override
    public void show() {
        mVisible.set(true);
    }

    @Override
    public void hide() {
        mVisible.set(false);
    }
}
