package com.talnemex.utils.http;

import android.os.Bundle;

/**
 * Told when the server answers that the cached copy of a page is still valid (304).
 */
public interface OnCachedPageRecieveListener {
    /**
     * A 304 answer has no body, so the page has to come from the cached copy.
     */
    void onCachedPageRecieve(Bundle extras);
}
