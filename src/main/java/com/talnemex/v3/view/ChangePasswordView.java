/*
 * Holds the observable state of a change-password screen for data binding: two text inputs, a
 * submit command, and loading and success flags. The presenter drives it through the
 * ChangePassword.View methods, flipping the flags, and ends the screen by finishing the hosting
 * activity.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.ChangePassword;

/**
 * View for changing user password
 */

public class ChangePasswordView extends ObservableView<ChangePassword.Presenter>
        implements ChangePassword.View {

    /**
     * Both flags start false, since ObservableBoolean defaults to false, so the screen opens
     * without a spinner or success state.
     */
    private final ObservableBoolean mLoading = new ObservableBoolean();
    private final ObservableBoolean mPasswordChanged = new ObservableBoolean();

    private final TextInputView mOldPasswordView;
    private final TextInputView mNewPasswordView;
    private final CommandView mChangePasswordCommandView;

    public ChangePasswordView(ViewContext viewContext) {
        super(viewContext);
        // Each child is created once here, and its getter always returns that same instance.
        mOldPasswordView = new TextInputView(viewContext);
        mNewPasswordView = new TextInputView(viewContext);
        mChangePasswordCommandView = new CommandView(viewContext);
    }

    public ObservableBoolean isLoading() {
        return mLoading;
    }

    public ObservableBoolean isPasswordChanged() {
        return mPasswordChanged;
    }

    @Override
    public TextInputView getOldPasswordView() {
        return mOldPasswordView;
    }

    @Override
    public TextInputView getNewPasswordView() {
        return mNewPasswordView;
    }

    @Override
    public CommandView getChangePasswordCommandView() {
        return mChangePasswordCommandView;
    }

    @Override
    public void showLoading() {
        mLoading.set(true);
    }

    @Override
    public void hideLoading() {
        mLoading.set(false);
    }

    @Override
    public void showPasswordChanged() {
        mPasswordChanged.set(true);
    }

    @Override
    public void closePage() {
        final Activity activity = getActivity();
        // Nothing happens when no activity is available or it is already finishing, so repeated
        // calls are harmless.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
