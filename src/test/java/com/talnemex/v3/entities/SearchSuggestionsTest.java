package com.talnemex.v3.entities;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    private static List<String> suggestionsFor(String typed) {
        final Uri uri = Uri.parse("content://com.talnemex.kanape/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        final List<String> found = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, new String[]{typed}, null)) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        return found;
    }

    @Test
    public void savedSearchesComeBackAsSuggestionsFromTheProvider() throws InterruptedException {
        LocalSuggestionsManager.INSTANCE.save("news");
        LocalSuggestionsManager.INSTANCE.save("movies");
        // The provider stores them on a thread of its own.
        for (int i = 0; i < 50 && suggestionsFor("").size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(Collections.singletonList("news"), suggestionsFor("ne"));

        LocalSuggestionsManager.INSTANCE.clear();
        assertEquals(Collections.emptyList(), suggestionsFor(""));
    }
}
