/*
 * Contract for a web page screen: the view loads pages by URL and exposes a connection sub-view,
 * and the presenter hears each finished page load.
 */
package com.talnemex.v3.contract;

public class Feedback {
    public interface Presenter {
        void onPageFinished(String url);
    }

    public interface View {
        void showPageByUrl(String url);

        Connection.View getConnectionView();
    }
}
