/*
 * Checks recent-search suggestions through the app's suggestion provider. It covers saving and
 * clearing through LocalSuggestionsManager, clearing from the settings list, and a search
 * submitted on the search screen coming back when part of it is typed again. Stored searches are
 * counted by querying the provider. awaitStored polls that count because storing happens on
 * another thread.
 */
package com.talnemex.v3.entities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v7.app.AlertDialog;

import com.talnemex.activity.SettingsActivity;
import com.talnemex.app.TvSuggestionProvider;
import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.talnemex.v3.fragment.CataloguePages.await;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    /**
     * Queries the provider's suggestion URI with the typed text as the only selection argument. It
     * collects the SUGGEST_COLUMN_TEXT_1 value of each row in cursor order, and the try block
     * closes the cursor.
     */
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

    private static void awaitStored(int count) throws InterruptedException {
        // The provider stores them on a thread of its own.
        for (int i = 0; i < 50 && suggestionsFor("").size() < count; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void savedSearchesComeBackAsSuggestionsFromTheProvider() throws InterruptedException {
        LocalSuggestionsManager.INSTANCE.save("news");
        LocalSuggestionsManager.INSTANCE.save("movies");
        awaitStored(2);
        // Only news starts with ne, so movies must not come back.
        assertEquals(Collections.singletonList("news"), suggestionsFor("ne"));

        LocalSuggestionsManager.INSTANCE.clear();
        // After clear, the query must return no row at all.
        assertEquals(Collections.emptyList(), suggestionsFor(""));
    }

    @Test
    public void confirmingClearHistoryInSettingsBeforeAnySearchWipesTheHistory() throws InterruptedException {
        // A search saved in an earlier run; nothing has searched in this one.
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), TvSuggestionProvider.getAuthority(), 1)
                .saveRecentQuery("news", null);
        // Waits for the saved query to be stored before the settings screen opens.
        awaitStored(1);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1); // "Clear history"
        // The latest dialog is the one just opened by that click; its positive button confirms the
        // clear.
        Dialog confirm = getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work queued by the confirm has run before the check.
        shadowOf(settings.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), suggestionsFor(""));
    }

    @Test
    public void aSearchIsSuggestedWhenTheUserSearchesAgain() throws Exception {
        Screen screen = Screen.launch();
        screen.command("tap menu_search");
        screen.type("search", "harbour");
        ((EditText) screen.front().findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitStored(1);

        screen.command("tap menu_search");
        screen.type("search", "har");
        View suggestions = screen.front().findViewById(R.id.searchResult);
        // After a prefix of the stored search is typed, await must find harbour within the search
        // result view.
        assertNotNull(await(suggestions, "harbour"));
    }
}
