/*
 * On each view attach, loads the web authentication URL from the current config into the view.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.ConfigManager;
import com.talnemex.v3.contract.SignUpWeb;

public class SignUpWebPresenter extends MvpPresenter<SignUpWeb.View> implements SignUpWeb.Presenter {
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        getView().showPageByUrl(getUrl());
    }

    private String getUrl() {
        // Read at attach time, so a config change applies on the next attach.
        return ConfigManager.getInstance().getConfig().getWebAuthUrl();
    }
}
