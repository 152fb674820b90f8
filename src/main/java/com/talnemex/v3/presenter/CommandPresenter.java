/*
 * Holds a command's enabled flag and mirrors it to the attached view; the flag starts false, so a
 * newly attached view is disabled until setEnabled(true). Subclasses supply onClick.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.Command;

public abstract class CommandPresenter extends MvpPresenter<Command.View> implements Command.Presenter {
    private boolean mEnabled = false;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        // Stored even with no view attached; onViewAttached applies it once a view arrives.
        mEnabled = enabled;
        updateView();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        updateView();
    }

    /**
     * No-op while no view is attached.
     */
    private void updateView() {
        if (getView() == null)
            return;

        if (mEnabled)
            getView().enable();
        else
            getView().disable();
    }
}
