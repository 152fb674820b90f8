/*
 * Exposes a quote's text and author.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;

public interface Quote {

    @NonNull
    String getText();

    @NonNull
    String getAuthor();
}
