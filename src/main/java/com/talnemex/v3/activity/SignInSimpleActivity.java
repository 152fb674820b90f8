/*
 * Provides the simple sign-in screen on top of the shared sign-in base activity. It supplies a new
 * presenter, a view that gets a router bound to this activity for navigation, and the screen's
 * layout resource.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.SignInSimple;
import com.talnemex.v3.navigation.RouterImpl;
import com.talnemex.v3.presenter.SignInSimplePresenter;
import com.talnemex.v3.view.SignInSimpleView;
import com.talnemex.v3.view.ViewContext;

public class SignInSimpleActivity extends SignInBaseActivity<SignInSimplePresenter, SignInSimple.View> {
    @NonNull
    @Override
    protected SignInSimplePresenter createMvpPresenter() {
        return new SignInSimplePresenter();
    }

    @NonNull
    @Override
    protected SignInSimple.View createBindableView(ViewContext viewContext) {
        return new SignInSimpleView(viewContext, new RouterImpl(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_page_sign_in_simple;
    }
}
