/*
 * Contract for a paged list: the presenter requests the next chunk and handles item clicks, while
 * the view shows chunks, clears itself and exposes loading and connection sub-views.
 */
package com.talnemex.v3.contract;

import java.util.List;

public class ListItems {

    public interface View {
        void showNextChunk(List<?> chunk);

        LoadingIndicator.View getLoadingIndicator();

        void clean();

        Connection.View getConnection();
    }

    public interface Presenter {
        void onItemClick(Object item);

        void loadNextChunk();
    }
}
