/*
 * Click handler that also exposes an observable enabled flag for binding. A click runs the
 * subclass's doAction only while that flag is true, and a command starts disabled unless true is
 * passed to the constructor.
 */
package com.talnemex.viewmodel;

import android.databinding.ObservableBoolean;
import android.view.View;

public abstract class Command extends BaseViewModel implements View.OnClickListener {
    private final ObservableBoolean mEnabled = new ObservableBoolean();

    public Command(boolean enabled) {
        setEnabled(enabled);
    }

    public Command() {
        this(false);
    }

    public ObservableBoolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void onClick(View v) {
        if (mEnabled.get())
            doAction();
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    public void setEnabled(boolean enabled) {
        mEnabled.set(enabled);
    }

    protected abstract void doAction();
}
