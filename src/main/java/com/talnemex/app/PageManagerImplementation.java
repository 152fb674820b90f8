/*
 * Contract for a handler that may display a page in a FragmentPageContainer and reports through
 * its boolean whether it did.
 */
package com.talnemex.app;

import android.os.Bundle;

import com.talnemex.baselib.fragment.FragmentPageContainer;

public interface PageManagerImplementation {

    /**
     * No-op implementation that declines every page and never touches the container.
     */
    PageManagerImplementation EMPTY = new PageManagerImplementation() {
        public boolean showIfMy(com.talnemex.baselib.fragment.FragmentPageContainer pageContainer, final String page, Bundle bundle) {
            return false;
        }
    };

    boolean showIfMy(final com.talnemex.baselib.fragment.FragmentPageContainer pageContainer, final String page, Bundle bundle);
}
