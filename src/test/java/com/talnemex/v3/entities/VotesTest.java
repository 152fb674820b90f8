/*
 * Checks that the up-vote toggle of MoviesVotesManager reaches ApiServer and changes the vote the
 * app observes locally. Before each test the server starts and the demo account signs in. After
 * each test the token is cleared and the server stops. Each toggle is checked twice: once for the
 * request in the server's log and once for the vote that observeVoteById emits.
 */
package com.talnemex.v3.entities;

import com.talnemex.api.ApiAuth;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.start.StartSession;
import com.talnemex.v3.fragment.CataloguePages;
import com.talnemex.v3.items.VoteItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Voting on a movie, signed in as the demo account: the vote reaches the server and shows, and
 * tapping the same vote again takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VotesTest {

    @Before
    public void signIn() throws IOException {
        CataloguePages.startServer();
        // Blocks until the sign-in call emits its single result, so the vote requests below
        // already carry a token.
        new ApiAuth().authorizeUser(StartSession.Screen.DEMO_PHONE, StartSession.Screen.DEMO_PASSWORD).toBlocking().single();
    }

    @After
    public void stopServer() {
        // Clearing the token on the singleton authenticator keeps this sign-in from reaching the
        // next test in the same JVM.
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    public void aVoteUpIsSentAndTappingItAgainTakesItBack() {
        // await() blocks until the toggle finishes, so the server's request log already holds the
        // call when it is checked.
        MoviesVotesManager.INSTANCE.toggleVoteUp("m1").await();
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("POST /v1/votes/movies/m1.json?action=up")));
        assertEquals(VoteItem.UP, MoviesVotesManager.INSTANCE.observeVoteById("m1").toBlocking().first());

        // The movie is voted up at this point, so the same toggle now sends a DELETE instead of a
        // second up vote.
        MoviesVotesManager.INSTANCE.toggleVoteUp("m1").await();
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("DELETE /v1/votes/movies/m1.json")));
        assertEquals(VoteItem.NONE, MoviesVotesManager.INSTANCE.observeVoteById("m1").toBlocking().first());
    }
}
