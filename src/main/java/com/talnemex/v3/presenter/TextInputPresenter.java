/*
 * Keeps the text of one input field apart from its view, replays the text and the visibility flag
 * when a view attaches, and notifies listeners of edits and edit completion. User edits pass
 * through formatText, which subclasses can override; when formatting alters the text the view is
 * rewritten, and any accepted edit clears the shown error. Programmatic setText updates the view
 * without calling the change listener.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.TextInput;

public class TextInputPresenter extends MvpPresenter<TextInput.View> implements TextInput.Presenter {
    public interface OnTextChangedListener {
        void onTextChanged();
    }

    public interface OnEditCompleteListener {
        void onEditComplete();
    }

    private final OnTextChangedListener mOnTextChangedListener;
    private OnEditCompleteListener mOnEditCompleteListener;

    @NonNull
    private String mText = "";

    private boolean mVisible = true;

    public TextInputPresenter(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Empty text is not pushed, leaving whatever the new view already shows.
        if (!TextUtils.isEmpty(mText))
            showText(mText);
        updateViewVisibility();
    }

    @Override
    public void onTextChanged(String text) {
        final String formattedText = formatText(text);
        // With the base formatText only a null input counts: null becomes "", so isTextFormatted
        // is true even when the stored text is already empty.
        final boolean isTextFormatted = !TextUtils.equals(text, formattedText);
        // Input that is unchanged and needed no formatting returns early, so a view echoing back
        // text set through setText does not trigger the listener again.
        if (isTextFormatted
                || !TextUtils.equals(formattedText, mText))
            mText = formattedText;
        else
            return;

        if (getView() != null) {
            // Any accepted edit clears a previously shown error.
            getView().showError((String) null);
            if (isTextFormatted)
                getView().showText(formattedText);
        }
        // The change listener may be null, in which case edits are stored silently.
        if (mOnTextChangedListener != null)
            mOnTextChangedListener.onTextChanged();
    }

    @Override
    public void onEditComplete() {
        if (mOnEditCompleteListener != null)
            mOnEditCompleteListener.onEditComplete();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mText);
    }

    public boolean isNotEmpty() {
        return !TextUtils.isEmpty(mText);
    }

    @NonNull
    public String getText() {
        return mText;
    }

    public void setVisible(boolean visible) {
        // Skipped when unchanged, so repeated calls leave the view untouched.
        if (mVisible != visible) {
            mVisible = visible;
            updateViewVisibility();
        }
    }

    private void updateViewVisibility() {
        if (getView() != null) {
            if (mVisible) {
                getView().show();
            } else {
                getView().hide();
            }
        }
    }

    public void clean() {
        setText("");
    }

    public void setText(String text) {
        // Null and "" differ here, so setText(null) on empty text still calls showText with "".
        if (TextUtils.equals(text, mText)) return;
        mText = (text != null) ? text : "";
        showText(mText);
    }

    /**
     * Protected so subclasses can change how text reaches the view; onViewAttached and setText
     * both go through it.
     */
    protected void showText(String text) {
        if (getView() != null)
            getView().showText(text);
    }

    public void setError(@StringRes int messageId) {
        if (getView() != null)
            getView().showError(messageId);
    }

    public void setError(String message) {
        if (getView() != null)
            getView().showError(message);
    }

    public void cleanError() {
        // A null message clears the error, the same way an accepted edit does.
        if (getView() != null)
            getView().showError((String) null);
    }

    public void setOnEditCompleteListener(OnEditCompleteListener listener) {
        mOnEditCompleteListener = listener;
    }

    @NonNull
    protected String formatText(@Nullable String text) {
        return (text != null) ? text : "";
    }
}
