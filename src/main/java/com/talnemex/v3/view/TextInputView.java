/*
 * Binds one text field to a presenter. Edits to the observable text are reported through
 * onTextChanged, and losing focus reports onEditComplete. The presenter pushes back text, an error
 * message and visibility.
 */
package com.talnemex.v3.view;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.talnemex.v3.contract.TextInput;

public class TextInputView extends ObservableView<TextInput.Presenter> implements TextInput.View {

    private ObservableField<String> mText = new ObservableField<>();
    private ObservableField<String> mError = new ObservableField<>();
    private ObservableBoolean mHasError = new ObservableBoolean();
    /**
     * Defaults to false, so an input stays hidden until show is called.
     */
    private ObservableBoolean mVisible = new ObservableBoolean();

    public TextInputView(ViewContext viewContext) {
        super(viewContext);
        // The callback fires for new text set through showText as well as for user edits, so the
        // presenter also hears about its own changes.
        mText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getPresenter() != null) {
                    getPresenter().onTextChanged(mText.get());
                }
            }
        });
    }

    public void onLostFocus() {
        if (getPresenter() != null) {
            getPresenter().onEditComplete();
        }
    }

    public ObservableField<String> getText() {
        return mText;
    }

    public ObservableBoolean hasError() {
        return mHasError;
    }

    public ObservableField<String> getError() {
        return mError;
    }

    public ObservableBoolean isVisible() {
        return mVisible;
    }

    @Override
    public void showText(String text) {
        mText.set(text);
    }

    @Override
    public void showError(String error) {
        mError.set(error);
        // The flag follows the message: null or empty clears the error state. For example,
        // showError("") sets hasError to false, while any other text sets it to true.
        mHasError.set(!TextUtils.isEmpty(error));
    }

    @Override
    public void showError(@StringRes int resId) {
        // Resolves the resource and reuses the text overload, so both overloads update the message
        // and the flag in the same way.
        showError(getString(resId));
    }

    @Override
    public void hide() {
        mVisible.set(false);
    }

    @Override
    public void show() {
        mVisible.set(true);
    }
}
