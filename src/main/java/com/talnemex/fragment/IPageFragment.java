package com.talnemex.fragment;

/**
 * A page shown by PageContainerActivity: its tag is the page id, its title and back button show
 * in the toolbar while it is resumed.
 */
public interface IPageFragment {
    /**
     * Matches Fragment.getTag, so a fragment meets it without extra code.
     */
    String getTag();

    String getTitle();

    boolean isBackButtonVisible();
}
