/*
 * Contract for a screen whose view only loads a web authentication page by URL.
 */
package com.talnemex.v3.contract;

public class SignUpWeb {
    public interface Presenter {
    }

    public interface View {
        void showPageByUrl(String webAuthUrl);
    }
}
