/*
 * Checks that tapping a movie, series or channel name in product "basic"'s list starts the
 * matching stub details activity, and that this page then shows the title it gets from the local
 * API server. Before each test the server starts and the three stub pages are registered with
 * PageManager, so a tap can resolve its page to an activity class. openFromProductList builds the
 * list activity, taps the name, checks which class the started intent targets, and builds that
 * details activity from the same intent. The server is stopped after each test.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.v3.fragment.CataloguePages;
import com.talnemex.v3.items.NamedItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.ApiServer;

import static com.talnemex.v3.fragment.CataloguePages.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product's movies, series and channels open their details pages (the stub variants the product
 * lists route to), which show the item the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailsStubTest {

    /**
     * Runs before every test, so each test has a running server and all three stub pages
     * registered before any list is built.
     */
    @Before
    public void startServer() throws IOException {
        CataloguePages.startServer();
        // As smartphone.LibraryInit registers the pages.
        PageManager.getInstance().registerActivity(Page.MOVIE_DETAILS_STUB, MovieDetailsStubActivity.class);
        // Each stub page has its own activity, so a tap that routes to the wrong stub fails the
        // class check in openFromProductList.
        PageManager.getInstance().registerActivity(Page.SERIAL_DETAILS_STUB, SeriesDetailsStubActivity.class);
        PageManager.getInstance().registerActivity(Page.CHANNEL_DETAILS_STUB, ChannelDetailsStubActivity.class);
    }

    @After
    public void stopServer() {
        // Pairs with startServer, so each test gets its own server run.
        ApiServer.stop();
    }

    /** Opens the product's list, taps the item's name and shows the page that the tap starts. */
    private static Activity openFromProductList(Class<? extends Activity> list, String name, Class<? extends Activity> details) {
        // The product reaches the list as a NamedItem under the "item" extra, and the names the
        // tests tap are expected in product "basic"'s content.
        Activity products = Robolectric.buildActivity(list,
                new Intent().putExtra("item", new NamedItem("basic", "Basic"))).setup().get();
        CataloguePages.tap(products, name);
        // Robolectric records the started intent but does not launch it, so the details activity
        // is built by hand from this intent and gets the same extras.
        Intent next = shadowOf(products).getNextStartedActivity();
        // Compares class names, so a tap that starts any other activity fails here rather than
        // later.
        assertEquals(details.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(details, next).setup().get();
    }

    @Test
    public void aMovieOpensItsDetails() {
        Activity page = openFromProductList(MoviesByProductActivity.class, "Mountain Road", MovieDetailsStubActivity.class);
        assertNotNull(await(page, "Mountain Road"));
        // The request log must hold a fetch of movie m2 by its id, so the title shown comes from
        // the details request and not only from the list.
        assertNotNull(ApiServer.requests().stream().filter(r -> r.startsWith("GET /v1/movies/m2.json")).findAny().orElse(null));
    }

    @Test
    public void aSeriesOpensItsDetails() {
        Activity page = openFromProductList(SeriesByProductActivity.class, "City Gardens", SeriesDetailsStubActivity.class);
        assertNotNull(await(page, "City Gardens"));
    }

    @Test
    public void aChannelOpensItsDetails() {
        Activity page = openFromProductList(ChannelsByProductActivity.class, "Sport Channel", ChannelDetailsStubActivity.class);
        assertNotNull(await(page, "Sport Channel"));
    }
}
