/*
 * View contract with show and hide for a loading indicator; the presenter contract is empty.
 */
package com.talnemex.v3.contract;

public class LoadingIndicator {
    public interface View {

        void show();

        void hide();
    }

    public interface Presenter {
    }
}
