package com.talnemex.v3.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.v3.activity.FeaturedProductDetailsActivity;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static com.talnemex.v3.fragment.CataloguePages.await;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The catalogue pages as the program opens them: from the start, PageManager shows the page that
 * smartphone.LibraryInit registers, and the main screen puts its fragment in place; the items are
 * the stand-in server's catalogue (stubs/server/catalogue.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CataloguePageTableTest {

    /** The main screen from the start, with the page opened as `page PAGE k=v` opens it. */
    private static Screen open(String page) throws Exception {
        Screen screen = Screen.launch();
        screen.command("page " + page);
        assertTrue(screen.front() instanceof PlayerScreenActivity);
        return screen;
    }

    /** The main screen's details panel, which shows the opened item under the player, once it shows the text (else null). */
    private static View details(Screen screen, String text) {
        // the details come with the item's own request: wait for them, not for a number of seconds (with the frames
        // drawn meanwhile, which slide the player and its panel in)
        View panel = screen.front().findViewById(R.id.detailsContainer);
        return screen.until(() -> shown(panel, text) != null) ? panel : null;
    }

    @Test
    public void theTvPageListsTheChannelsAndOpensOneInThePlayer() throws Exception {
        Screen screen = open("TV");
        screen.command("tap Channels");
        assertNotNull(await(screen.front(), "Sport Channel"));

        screen.tap("Sport Channel");
        assertNotNull(details(screen, "Sport Channel"));
    }

    @Test
    public void theMoviesPageListsTheMoviesAndOpensOne() throws Exception {
        Screen screen = open("MOVIES");
        assertNotNull(await(screen.front(), "The Last Train"));

        screen.tap("Paper Lanterns");
        assertNotNull(screen.describe(), details(screen, "Paper Lanterns"));
    }

    @Test
    public void theMoviesPageLoadsItsNextPageWhenScrolledToItsEndAndAMovieThereOpens() throws Exception {
        Screen screen = open("MOVIES");
        assertNotNull(await(screen.front(), "The Last Train"));
        assertNull(shown(screen.front(), "Archive Reel 31"));

        // 32 movies, 30 a page. A user's drag to the end of the list.
        RecyclerView grid = screen.front().findViewById(R.id.container).findViewById(R.id.grid);
        grid.scrollBy(0, 100000);
        screen.settle(2000);
        grid.scrollBy(0, 100000);
        assertNotNull(await(screen.front(), "Archive Reel 31"));
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("GET /v1/movies.json?")
                && r.replace("%5B", "[").replace("%5D", "]").contains("page[offset]=30")));

        screen.tap("Archive Reel 31");
        assertNotNull(details(screen, "Reel 31 of the 1950 film archive."));
    }

    @Test
    public void theMoviesPageLoadsItsNextPageThatFailedWhenTheUserComesBack() throws Exception {
        Screen screen = open("MOVIES");
        assertNotNull(await(screen.front(), "The Last Train"));

        // The next page's request fails as the user drags to the end of the list (30 movies and the loading row).
        ApiServer.failPath("/v1/movies.json", 400, "bad_request");
        RecyclerView grid = screen.front().findViewById(R.id.container).findViewById(R.id.grid);
        grid.scrollBy(0, 100000);
        screen.settle(2000);
        ApiServer.failPath(null, 0, null);

        // The user opens another page and comes back, not touching the list: the page loads.
        screen.command("page ABOUT");
        screen.command("back");
        screen.until(() -> grid.getAdapter().getItemCount() == 32);
        assertEquals(32, grid.getAdapter().getItemCount());
    }

    @Test
    public void theSeriesPageListsTheSeries() throws Exception {
        Activity page = open("SERIALS").front();
        assertNotNull(await(page, "Harbour Lights"));
        assertNotNull(shown(page, "City Gardens"));
        assertNull(shown(page, "Mountain Road"));
    }

    @Test
    public void aCollectionShowsItsItemsUnderItsName() throws Exception {
        Activity page = open("COLLECTION id=col-series").front();
        assertNotNull(await(page, "City Gardens"));
        assertNull(shown(page, "The Quiet Harbour"));
        assertNotNull(shown(page, "Series"));
    }

    @Test
    public void aSingleTableStagesBlockOpensItsTable() throws Exception {
        // The block's stage has one table and no groups (catalogue.json: bl10, stage st2).
        Activity page = open("LOAD_AND_SHOW_BLOCK id=bl10").front();
        assertNotNull(await(page, "Tournament table"));
        assertNotNull(await(page, "East Pier"));
        assertNotNull(shown(page, "Pts")); // the header names the columns
        assertNull(shown(page, "West Dock"));
    }

    @Test
    public void theFeaturedProductsOpenAProductsDetails() throws Exception {
        Screen screen = open("FEATURED_PRODUCTS");
        assertNotNull(await(screen.front(), "4.99 / month"));

        screen.command("tap Basic");
        assertTrue(screen.front() instanceof FeaturedProductDetailsActivity);
    }

    @Test
    public void theCompetitionsCalendarMatchesAndTablesShow() throws Exception {
        Screen screen = open("COMPETITION_EVENTS id=cmp1");
        assertNotNull(await(screen.front(), "Harbour Cup Live"));

        screen.command("page COMPETITION_MATCHES id=cmp1");
        assertNotNull(await(screen.front(), "West Dock"));

        screen.command("page COMPETITION_TABLES competition_id=cmp1 stage_id=st1");
        assertNotNull(await(screen.front(), "Group A"));
        assertNotNull(shown(screen.front(), "North Port"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the page's four blocks show without scrolling
    public void theSportPageListsItsSingleTable() throws Exception {
        Screen screen = Screen.launch();
        screen.command("tap Open menu");
        screen.command("tap Sport");
        assertNotNull(await(screen.front(), "Group A"));

        // The last block (catalogue.json: bl10, stage st2) is a table of its own rows.
        TextView first = screen.front().findViewById(R.id.container).findViewById(R.id.competitorName);
        assertEquals("North Port", first.getText().toString());
    }

    @Test
    public void aChannelAddedToFavoritesFromItsDetailsLeadsTheTvListAndIsListedInMyChannels() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = open("TV");
        screen.command("tap Channels");
        screen.tap("Sport Channel");
        View panel = details(screen, "Sport Channel");
        panel.findViewById(R.id.addToFavorites).performClick();
        assertTrue(screen.until(() -> panel.findViewById(R.id.removeFromFavorites).isShown())); // the server has it
        screen.command("back"); // the player minimizes and the pages show again

        RecyclerView channels = screen.front().findViewById(R.id.channels).findViewById(R.id.grid);
        assertTrue(screen.until(() -> channels.getChildCount() > 0 && shown(channels.getChildAt(0), "Sport Channel") != null));
        assertNotNull(shown(channels, "First Channel"));

        screen.command("page FAVORITE_CHANNELS");
        View page = screen.front().findViewById(R.id.container);
        assertNotNull(await(screen.front(), "My channels"));
        assertNotNull(shown(page, "Sport Channel"));
        assertNull(shown(page, "First Channel"));
    }

    @Test
    public void aMovieAddedToWatchLaterFromItsDetailsIsListedThere() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = open("MOVIES");
        screen.tap("The Last Train");
        View panel = details(screen, "The Last Train");
        panel.findViewById(R.id.addBookmark).performClick();
        assertTrue(screen.until(() -> panel.findViewById(R.id.removeBookmark).isShown())); // the server has it
        screen.command("back");

        screen.command("page FAVORITE_MOVIES");
        View page = screen.front().findViewById(R.id.container);
        assertNotNull(await(screen.front(), "Watch later"));
        assertNotNull(await(page, "The Last Train"));
        assertNull(shown(page, "Paper Lanterns"));
    }

    @Test
    public void aMoviePlayedIsListedInContinueWatching() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = open("MOVIES");
        screen.tap("Paper Lanterns");
        details(screen, "Paper Lanterns");
        screen.tap("playButton"); // shown once the movie is ready to watch
        // the stream's first heartbeat gives the server its length, which its progress needs; the heartbeat service
        // sends it from its own thread
        assertTrue(screen.until(() -> ApiServer.requests().toString().contains("?action=start&duration="), false));
        screen.command("back");

        screen.command("page CONTINUE_WATCHING");
        View page = screen.front().findViewById(R.id.container);
        assertNotNull(await(screen.front(), "Continue watching"));
        assertNotNull(await(page, "Paper Lanterns"));
        assertNull(shown(page, "The Quiet Harbour"));
    }

    @Test
    public void theSearchWidgetSuggestsByTheTypedTextAndASuggestionIsSearched() throws Exception {
        Screen screen = Screen.launch();
        screen.command("tap menu_search");
        screen.type("search", "harb");
        View suggestions = screen.front().findViewById(R.id.searchResult);
        assertNotNull(await(suggestions, "Harbour Lights"));
        assertNull(shown(suggestions, "Mountain Road"));

        View suggestion = shown(suggestions, "Harbour Lights");
        while (!suggestion.isClickable()) {
            suggestion = (View) suggestion.getParent();
        }
        suggestion.performClick();
        View page = screen.front().findViewById(R.id.container);
        assertNotNull(await(page, "Harbour Lights"));
        assertNull(shown(page, "The Quiet Harbour"));
    }
}
