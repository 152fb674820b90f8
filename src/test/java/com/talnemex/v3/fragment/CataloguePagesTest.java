/*
 * Shows single catalogue page fragments in a bare AppCompatActivity through CataloguePages.show.
 * Each fragment gets a Bundle built by args, in the way its route would build it. Each test then
 * waits for expected texts with await and checks for absent ones with shown. A fresh ApiServer
 * starts before each test and stops after it. Two tests expect a programme chosen by the current
 * hour, so what they look for changes with the clock.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talnemex.api.Api;
import com.talnemex.fragment.TvGuidePageFragment;
import com.talnemex.mvp.interactors.NoParams;
import com.talnemex.smartphone.R;
import com.talnemex.start.AppWork;
import com.talnemex.v3.interactors.pages.GetMainPageInteractor;
import com.talnemex.v3.items.PageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import server.ApiServer;

import static com.talnemex.v3.fragment.CataloguePages.await;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The catalogue pages against the stand-in server's catalogue (stubs/server/catalogue.json), each
 * shown with the arguments its route gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CataloguePagesTest {

    @Before
    public void startServer() throws IOException {
        CataloguePages.startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Wraps one Serializable value under one key; the tests here pass "item" or "query".
     */
    private static Bundle args(String key, java.io.Serializable value) {
        Bundle args = new Bundle();
        args.putSerializable(key, value);
        return args;
    }

    /** The First Channel's programme now, by the schedule in catalogue.json. */
    private static String nowOnTheFirstChannel() {
        // Uses the device's local time, so the expected title follows the clock. For example, hour
        // 14 fails the checks against 6, 10 and 13, passes the check against 18, and gives "Town
        // Talk". Hour 13 already gives "Town Talk", not "Midday News".
        int hour = java.time.LocalTime.now().getHour();
        return hour < 6 ? "Night News" : hour < 10 ? "Morning Show" : hour < 13 ? "Midday News"
                : hour < 18 ? "Town Talk" : hour < 20 ? "Evening News" : "Late Film";
    }

    @Test
    @Config(qualifiers = "h1600dp") // the whole page shows without scrolling
    public void theMainPageShowsItsBlocks() {
        // Fetches the main page item from the server and blocks until it arrives, so the fragment
        // gets the page as its route would pass it.
        PageItem main = new GetMainPageInteractor().interact(new NoParams()).toBlocking().value();
        AppCompatActivity page = CataloguePages.show(new BlocksPageFragment(), args("item", main));

        assertNotNull(await(page, "New movies"));
        assertNotNull(await(page, "The Quiet Harbour"));
        assertNotNull(await(page, "The Harbour Cup begins this week with four teams."));
        // On air: the First Channel's programme now, after its start time.
        TextView onAir = page.findViewById(R.id.eventNameAndTime);
        // runUntil returns once the text ends with the programme or once the app's work settles.
        // If the programme never shows, the assertion after it is what fails the test.
        AppWork.runUntil(() -> onAir.getText().toString().endsWith(" " + nowOnTheFirstChannel()));
        assertTrue(onAir.getText().toString().endsWith(" " + nowOnTheFirstChannel()));
    }

    @Test
    public void theMainPageSaysNoConnectionWhenItsBlocksCannotReachTheServer() {
        PageItem main = new GetMainPageInteractor().interact(new NoParams()).toBlocking().value();
        // Set after the main page item is fetched, so that fetch succeeds and only the blocks'
        // collection item requests fail.
        ApiServer.failPath("/v1/collection_items.json", 0, null);
        BlocksPageFragment fragment = new BlocksPageFragment();
        AppCompatActivity page = CataloguePages.show(fragment, args("item", main));

        // The expected text comes from the app's own string resource, so the check follows that
        // string.
        assertNotNull(await(page, page.getString(R.string.offline)));
        assertNull(shown(page, "New movies"));

        // The user leaves the page; the server's next answer ends the app's offline state, stable 5 s later (for the
        // tests that follow in this process).
        page.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A null path clears the failure, so the region request after it reaches the server.
        ApiServer.failPath(null, 0, null);
        new Api().getRegionInfo().toBlocking().value();
        CataloguePages.settle(5500);
    }

    @Test
    public void searchFindsTheMoviesWithTheTypedText() {
        // The query argument drives the movie search request that the last assertion looks for.
        AppCompatActivity page = CataloguePages.show(new MoviesSearchResultFragment(), args("query", "harbour"));

        assertNotNull(await(page, "The Quiet Harbour"));
        assertNull(shown(page, "Mountain Road"));
        // Confirms the typed text went to the movie search endpoint, and not only that matching
        // titles show.
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("GET /v1/search/movies.json?") && r.contains("query=harbour")));
    }

    @Test
    public void theGuideShowsTheProgrammeOfTheDay() {
        AppCompatActivity page = CataloguePages.show(new TvGuidePageFragment(), new Bundle());

        // The guide takes no arguments, and the title it should show depends on the current hour,
        // as in the main page test.
        assertNotNull(await(page, nowOnTheFirstChannel()));
    }
}
