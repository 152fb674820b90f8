package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.talnemex.api.ApiAuth;
import com.talnemex.smartphone.R;
import com.talnemex.v3.entities.MoviesFavoritesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.ApiServer;

import static com.talnemex.v3.fragment.CataloguePages.await;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Parked: passes alone but not after the other catalogue page tests in one JVM (no favorites
 * request follows the add; cause not found yet). The catalogue pages against the stand-in server's catalogue (stubs/server/catalogue.json), each
 * shown with the arguments its route gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CataloguePagesWatchLaterTest {

    @Before
    public void startServer() throws IOException {
        CataloguePages.startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static Bundle args(String key, java.io.Serializable value) {
        Bundle args = new Bundle();
        args.putSerializable(key, value);
        return args;
    }

    @Test
    public void watchLaterShowsTheMoviesTheUserAddedNewestFirst() {
        // The favorites belong to the signed-in user, so sign-in comes first.
        new ApiAuth().authorizeUser("15550000001", "secret1").toBlocking().single();
        // Each add is awaited so the server gets m2 before m4; that order decides which is newest.
        MoviesFavoritesManager.INSTANCE.addToFavorites("m2").await();
        MoviesFavoritesManager.INSTANCE.addToFavorites("m4").await();
        AppCompatActivity page = CataloguePages.show(new FavoriteMoviesFragment(), new Bundle());

        // Waiting for a title first lets the grid bind its rows before child 0 is read.
        assertNotNull(await(page, "Mountain Road"));
        // m4, added last, must be the first cell of the grid.
        assertNotNull(shown(((RecyclerView) page.findViewById(R.id.grid)).getChildAt(0), "The Last Train"));
        // A movie that was never added must not show.
        assertNull(shown(page, "The Quiet Harbour"));
    }
}
