/*
 * Exposes a language's name and its Iso2 code.
 */
package com.talnemex.baselib.mediacontent;

public interface Language {

    String getName();
    String getIso2();
}
