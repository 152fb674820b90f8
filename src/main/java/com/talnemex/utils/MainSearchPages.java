/*
 * Tells whether a page identifier is one of the four search pages, using a set built once at class
 * load; matching is exact string equality.
 */
package com.talnemex.utils;

import com.talnemex.app.Page;

import java.util.HashSet;

public class MainSearchPages {

    public static boolean isSearchPage(String identifier) {
        return SEARCH_PAGES.contains(identifier);
    }

    private static final HashSet<String> SEARCH_PAGES = new HashSet<String>();
    static {
        SEARCH_PAGES.add(Page.SEARCH);
        SEARCH_PAGES.add(Page.SEARCH_CHANNELS_LIST);
        SEARCH_PAGES.add(Page.SEARCH_MOVIES_LIST);
        SEARCH_PAGES.add(Page.SEARCH_SERIALS_LIST);
    }
}
