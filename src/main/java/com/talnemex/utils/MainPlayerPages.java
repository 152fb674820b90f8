/*
 * Answers whether a page identifier is one of the detail or player pages, by exact lookup in a set
 * filled once when the class loads.
 */
package com.talnemex.utils;

import com.talnemex.app.Page;

import java.util.HashSet;

public class MainPlayerPages {

    /**
     * A null or unknown identifier returns false.
     */
    public static boolean isPlayerPage(String identifier) {
        return PLAYER_PAGES.contains(identifier);
    }

    private static final HashSet<String> PLAYER_PAGES = new HashSet<String>();
    static {
        PLAYER_PAGES.add(Page.CHANNEL_DETAILS);
        PLAYER_PAGES.add(Page.MOVIE_DETAILS);
        PLAYER_PAGES.add(Page.SERIAL_DETAILS);
        PLAYER_PAGES.add(Page.EVENT_DETAILS);
        PLAYER_PAGES.add(Page.MAIN_PLAYER);
        PLAYER_PAGES.add(Page.MATCH_DETAILS);
        PLAYER_PAGES.add(Page.NEWS_DETAILS);
    }
}
