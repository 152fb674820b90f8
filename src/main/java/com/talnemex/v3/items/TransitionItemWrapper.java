/*
 * Pairs an item with a transition bundle so a click handler receives both; ItemClickHandlers
 * unwraps it and dispatches the inner item with getTransitionBundle's value.
 */
package com.talnemex.v3.items;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class TransitionItemWrapper<T> {

    public static final String SHARED_ELEMENT_NAME = "shared_element";

    private final T mItem;
    private final Bundle mTransitionBundle;

    public interface WithTransitionView {
        View getTransitionView();
    }

    public TransitionItemWrapper(@NonNull T item, @Nullable Activity activity, @Nullable View transitionView) {
        mItem = item;
        mTransitionBundle = null;
    }

    public Bundle getTransitionBundle() {
        return mTransitionBundle;
    }

    @NonNull
    public T getItem() {
        return mItem;
    }
}
