package com.talnemex.baselib.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Common interface for containers that open fragment pages.
 */
public interface FragmentPageContainer {
    /**
     * All parameters must be non-null; args are passed on to the page fragment.
     */
    void showFragmentPage(
            @NonNull Class<? extends Fragment> cls,
            @NonNull String title,
            boolean showTitles,
            @NonNull Bundle args);

    /**
     * Returns action for default view.
     */
    String getDefaultAction();
}
