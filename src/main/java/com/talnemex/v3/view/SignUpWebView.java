package com.talnemex.v3.view;

import android.databinding.ObservableField;

import com.talnemex.v3.contract.SignUpWeb;

/**
 * Holds the page address for the bound layout; null until the presenter supplies one.
 */
public class SignUpWebView extends ObservableView<SignUpWeb.Presenter> implements SignUpWeb.View {

    private final ObservableField<String> mUrl = new ObservableField<>();

    public SignUpWebView(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void showPageByUrl(String url) {
        mUrl.set(url);
    }

    public ObservableField<String> getUrl() {
        return mUrl;
    }
}
