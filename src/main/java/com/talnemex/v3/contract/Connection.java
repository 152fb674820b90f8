/*
 * View contract that shows or hides a no-connection notice; the presenter contract declares
 * nothing.
 */
package com.talnemex.v3.contract;

public class Connection {
    public interface Presenter {
    }

    public interface View {
        void showNoInternetConnection();

        void hideNoInternetConnection();
    }
}
