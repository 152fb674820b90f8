/*
 * Exposes online status as an observable flag that the presenter clears on
 * showNoInternetConnection and sets again on hideNoInternetConnection.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.Connection;

public class ConnectionView extends ObservableView<Connection.Presenter> implements Connection.View {

    /**
     * Starts true, so no offline notice appears before the presenter reports a lost connection.
     */
    private final ObservableBoolean mIsOnline = new ObservableBoolean(true);

    public ConnectionView(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void showNoInternetConnection() {
        mIsOnline.set(false);
    }

    @Override
    public void hideNoInternetConnection() {
        mIsOnline.set(true);
    }

    public ObservableBoolean isOnline() {
        return mIsOnline;
    }
}
