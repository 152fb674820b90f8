/*
 * Fetches search suggestions for the activity from the provider declared in its searchable
 * configuration and returns at most LIMIT of them as a Single. getSuggestions wraps the query in a
 * SuggestionFuture, and subscribing to the Single calls its get. get builds the content URI,
 * queries the provider through the content resolver and reads the first text column of each row. A
 * missing searchable configuration or authority gives an empty list.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnemex.v3.dto.SearchSuggestionDto;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import rx.Single;

public class SearchSuggestionsHelper {
    /**
     * Caps both the limit parameter sent to the provider and the number of rows read.
     */
    public static final int LIMIT = 2;
    private final Activity mActivity;
    private final SearchableInfo mSearchable;

    public SearchSuggestionsHelper(Activity activity) {
        this.mActivity = activity;
        final SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
        // Null when the activity declares no searchable metadata; getSuggestionsCursor then
        // returns null.
        mSearchable = searchManager.getSearchableInfo(mActivity.getComponentName());
    }

    public Single<ArrayList<SearchSuggestionDto>> getSuggestions(String query) {
        return Single.from(new SuggestionFuture(query));
    }

    private ArrayList<SearchSuggestionDto> getSuggestionsStrings(String query) {
        Cursor cursor = getSuggestionsCursor(query);
        ArrayList<SearchSuggestionDto> values = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            final int index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
            do {
                String str = cursor.getString(index);
                values.add(new SearchSuggestionDto(str));
            } while (cursor.moveToNext() && values.size() < LIMIT);
        }
        if (cursor != null) {
            cursor.close();
        }
        return values;
    }

    private Cursor getSuggestionsCursor(String query) {
        if (mSearchable == null) {
            return null;
        }

        final String auth = mSearchable.getSuggestAuthority();
        if (auth == null) {
            return null;
        }

        final Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(auth)
                .query("")
                .fragment("");

        // if content path provided, insert it now
        final String contentPath = mSearchable.getSuggestPath();
        if (contentPath != null) {
            uriBuilder.appendEncodedPath(contentPath);
        }

        // append standard suggestion query path
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);

        final String selection = mSearchable.getSuggestSelection();

        String[] selArgs = null;
        // With a selection, the query is passed as its argument. Without one, the query becomes
        // the path segment after search_suggest_query.
        if (selection != null) {    // use selection if provided
            selArgs = new String[]{query};
        } else {                    // no selection, use REST pattern
            uriBuilder.appendPath(query);
        }

        uriBuilder.appendQueryParameter("limit", String.valueOf(LIMIT));

        final Uri queryUri = uriBuilder.build();

        // May return null, which getSuggestionsStrings treats as no suggestions.
        return mActivity.getContentResolver().query(queryUri, null, selection, selArgs, null);
    }


    /**
     * Minimal Future adapter for Single.from. The work runs inside get on the subscribing thread,
     * and both get overloads ignore the timeout.
     */
    private final class SuggestionFuture implements Future<ArrayList<SearchSuggestionDto>> {
        private final String mQuery;
        private boolean mDone;

        private SuggestionFuture(String query) {
            mQuery = query;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Cancellation is not supported.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return mDone;
        }

        @Override
        public ArrayList<SearchSuggestionDto> get() {
            return getSuggestions();
        }

        @Override
        public ArrayList<SearchSuggestionDto> get(long timeout, @NonNull TimeUnit unit) {
            return getSuggestions();
        }

        private ArrayList<SearchSuggestionDto> getSuggestions() {
            // Marked done before the query runs. Each get call runs a new query.
            mDone = true;
            return getSuggestionsStrings(mQuery);
        }
    }
}
