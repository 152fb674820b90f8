/*
 * Pairs an empty presenter contract with a view contract that hands out two text-input sub-views
 * and a command sub-view, and shows loading, closing and success states.
 */
package com.talnemex.v3.contract;

public class ChangePassword {
    public interface Presenter {
    }

    public interface View {
        TextInput.View getOldPasswordView();

        TextInput.View getNewPasswordView();

        Command.View getChangePasswordCommandView();

        void showLoading();

        void hideLoading();

        void closePage();

        void showPasswordChanged();
    }
}
