/*
 * Contract for a single text field: the presenter hears edits and edit completion, and the view
 * shows text, shows errors as strings or resource ids, and toggles its visibility.
 */
package com.talnemex.v3.contract;

import android.support.annotation.StringRes;

public class TextInput {

    public interface Presenter {
        void onTextChanged(String text);

        void onEditComplete();
    }

    public interface View {
        void showText(String text);

        void showError(String message);

        void showError(@StringRes int errorResId);

        void show();

        void hide();

    }
}
