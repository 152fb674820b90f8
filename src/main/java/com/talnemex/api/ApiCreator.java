/*
 * Factory for building an API client of type T, whose result is declared @NonNull.
 */
package com.talnemex.api;

import android.support.annotation.NonNull;

public interface ApiCreator<T> {

    @NonNull
    T create();
}
