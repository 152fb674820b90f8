/*
 * Hosts the SMS confirmation step of sign-up, wiring its presenter and view through the shared MVP
 * binding base. The presenter is built from the phone, password and code-sent flag passed in the
 * arguments, while the view receives a router bound to this activity for navigation. Pressing back
 * asks the presenter to cancel registration.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ConfirmUserBySmsScreen;
import com.talnemex.v3.navigation.RouterImpl;
import com.talnemex.v3.presenter.ConfirmUserBySmsScreenPresenter;
import com.talnemex.v3.view.ConfirmUserBySmsScreenView;
import com.talnemex.v3.view.ViewContext;

public class ConfirmUserBySmsScreenActivity extends MvpBindingActivity<ConfirmUserBySmsScreenPresenter, ConfirmUserBySmsScreen.View> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_up);
    }

    @NonNull
    @Override
    protected ConfirmUserBySmsScreenPresenter createMvpPresenter() {
        // getArgumentsSafe is read three times; a missing phone or password key yields null and a
        // missing code_sent flag yields false, per Bundle's defaults.
        String phone = getArgumentsSafe().getString("phone");
        String password = getArgumentsSafe().getString("password");
        boolean isCodeSent = getArgumentsSafe().getBoolean("code_sent");
        return new ConfirmUserBySmsScreenPresenter(phone, password, isCodeSent);
    }

    @NonNull
    @Override
    protected ConfirmUserBySmsScreen.View createBindableView(ViewContext viewContext) {
        return new ConfirmUserBySmsScreenView(viewContext, new RouterImpl(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_confirm_user_v3;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed() {
        // The base back handling is not called, so leaving the screen depends on what
        // cancelRegistration does.
        getMvpPresenter().cancelRegistration();
    }

}
