/*
 * Adapts a clickable command for data binding. Clicks arrive from a bound handler or through
 * View.OnClickListener and are forwarded to the presenter, which toggles the observable enabled
 * flag through enable and disable.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.talnemex.v3.contract.Command;

public class CommandView extends ObservableView<Command.Presenter>
        implements View.OnClickListener, Command.View {

    public final ObservableBoolean mEnabled = new ObservableBoolean();

    public CommandView(ViewContext viewContext) {
        super(viewContext);
    }

    public void onClick() {
        // With no presenter attached, the click is dropped.
        if (getPresenter() != null) {
            getPresenter().onClick();
        }
    }

    public ObservableBoolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void enable() {
        mEnabled.set(true);
    }

    @Override
    public void disable() {
        mEnabled.set(false);
    }

    @Override
    public void onClick(View v) {
        onClick();
    }
}
