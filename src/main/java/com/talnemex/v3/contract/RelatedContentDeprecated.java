/*
 * Contract for a view that takes a next item, a current item index and a list sub-view.
 */
package com.talnemex.v3.contract;

public class RelatedContentDeprecated {
    /**
     * Holds -1, which lies outside the range of valid list indexes.
     */
    public static final int NO_CURRENT = -1;

    public interface View {
        void setNextItem(Object nextItem);

        void setCurrentItemIndex(int index);

        ListItems.View getListView();
    }

    public interface Presenter {
    }
}
