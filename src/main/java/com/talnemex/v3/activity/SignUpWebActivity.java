/*
 * Shows the web sign-up screen by giving the MVP base class a new presenter, a view built from the
 * view context, and its layout resource; no router or arguments are involved.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.SignUpWeb;
import com.talnemex.v3.presenter.SignUpWebPresenter;
import com.talnemex.v3.view.SignUpWebView;
import com.talnemex.v3.view.ViewContext;

public class SignUpWebActivity extends MvpBindingActivity<SignUpWebPresenter, SignUpWeb.View>{

    @NonNull
    @Override
    protected SignUpWebPresenter createMvpPresenter() {
        return new SignUpWebPresenter();
    }

    @NonNull
    @Override
    protected SignUpWeb.View createBindableView(ViewContext context) {
        return new SignUpWebView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sign_up_web;
    }
}
