/*
 * Runs the API client's own classes against ApiServer, which each test starts and stops, and
 * checks the client's recovery rules by counting the requests the server has logged. The tests
 * cover token refresh, device re-registration, geo-block and obsolete-client answers that open a
 * page or dialog on the current activity, the offline state, replay of a remembered failure, and
 * paging by offset. Of the shared helpers, count counts logged requests by prefix, and failure
 * blocks until a Single fails and returns the error.
 */
package com.talnemex.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talnemex.app.Page;
import com.talnemex.incremental.list.ItemsChunk;
import com.talnemex.lib.R;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.start.StartSession;
import com.talnemex.utils.OfflineHelper;
import com.talnemex.v3.dto.ShortVodDto;
import com.talnemex.v3.items.ContentFilters;
import com.talnemex.v3.items.params.VodParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

import rx.Single;
import rx.observers.TestSubscriber;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The API client's rules, through its own code against the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String PHONE = StartSession.Screen.DEMO_PHONE;
    private static final String PASSWORD = StartSession.Screen.DEMO_PASSWORD;

    @Before
    public void startServer() throws IOException {
        StartSession.Screen.startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheRequestRepeated() {
        // Signs in first so that a refresh token exists to use once the access token has expired.
        new ApiAuth().authorizeUser(PHONE, PASSWORD).toBlocking().single();
        ApiServer.expireAccessTokens();

        assertEquals("Demo", new ApiUser().getCurrentProfile().toBlocking().value().getData().getName());
        // The profile read succeeds after the expiry, and exactly one refresh call is made along
        // the way.
        assertEquals(1, count("POST /oauth/token?grant_type=refresh_token"));
    }

    @Test
    public void theDeviceRegistersAgainWhenTheServerNoLongerKnowsItsToken() {
        new Api().getRegionInfo().toBlocking().value();
        // A baseline, taken after one successful call, to compare with once the server forgets the
        // device.
        final int registrations = count("POST /v1/devices.json");
        ApiServer.forgetDevices();

        assertEquals("region-1", new Api().getRegionInfo().toBlocking().value().getUid());
        // (the app's own start-up requests may register it too)
        assertTrue(count("POST /v1/devices.json") > registrations);
    }

    @Test
    public void aGeoBlockOpensTheGeoRestrictionPage() {
        final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ApiServer.setCountry("ZZ");

        final HttpError error = (HttpError) failure(new Api().getRegionInfo());
        // Runs the main thread's queued tasks, so the page start made there is recorded on the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(error.hasStatus(403) && error.hasError("restricted_by_geo"));
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageManager.getInstance().getActivityForPage(Page.GEO_RESTRICT).getName(), next.getComponent().getClassName());
    }

    @Test
    public void anObsoleteClientIsAskedToUpdate() {
        final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With the server's minimum client version set to 1000, the request fails and the client
        // shows the obsolete-client dialog.
        ApiServer.setMinClientVersion("1000");

        failure(new Api().getRegionInfo());
        shadowOf(Looper.getMainLooper()).idle();

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.obsolete_client_message), message.getText().toString());
    }

    @Test
    public void aPathTheServerLeavesUnansweredFailsAsOfflineForHalfAMinuteAndTheNextAnswerEndsTheOfflineState() throws InterruptedException {
        // A status of 0 with no error name makes the server leave /v1/networks unanswered; the
        // client maps this to its no-connection status.
        ApiServer.failPath("/v1/networks", 0, null);

        final Throwable unanswered = failure(new Api().getRegionInfo());
        assertTrue(ApiErrorHandler.isOfflineError(unanswered) && ((HttpError) unanswered).hasStatus(ApiErrors.STATUS_NO_CONNECTION));
        assertTrue(OfflineHelper.getInstance().isConnectionDropped());

        // The server answers again, but for 30 s the client replays the failure without asking it.
        ApiServer.failPath(null, 0, null);
        // Baseline of region requests seen so far; the replayed failure must not raise it.
        final int asked = count("GET /v1/networks");
        assertTrue(ApiErrorHandler.isOfflineError(failure(new Api().getRegionInfo())));
        assertEquals(asked, count("GET /v1/networks"));

        // Waits past the 30-second window, so this test takes more than half a minute of real
        // time.
        Thread.sleep(31000);
        assertEquals("region-1", new Api().getRegionInfo().toBlocking().value().getUid());
        // Exactly one new request reaches the server, and its success clears the
        // dropped-connection flag.
        assertEquals(asked + 1, count("GET /v1/networks"));
        assertFalse(OfflineHelper.getInstance().isConnectionDropped());
    }

    @Test
    public void aServerErrorIsReplayedWithItsStatusWithoutAskingTheServerAgain() {
        // Status 500 with the error name internal_error for this path; the failure is cleared
        // right after the first call.
        ApiServer.failPath("/v1/networks", 500, "internal_error");
        final HttpError error = (HttpError) failure(new Api().getRegionInfo());
        ApiServer.failPath(null, 0, null);
        final int asked = count("GET /v1/networks");

        // Served from the failure the client remembered, so the server's count stays the same.
        final HttpError replayed = (HttpError) failure(new Api().getRegionInfo());

        assertTrue(error.hasStatus(500) && error.hasError("internal_error"));
        assertTrue(replayed.hasStatus(500));
        assertEquals(asked, count("GET /v1/networks"));
    }

    @Test
    public void listsArePagedUntilTheServerHasNoMore() {
        // Offset 0 and size 2, with the single value g1 in the last of the three filter sets.
        final VodParams first = new VodParams(new ContentFilters(Collections.<String>emptySet(), Collections.<String>emptySet(),
                Collections.singleton("g1")), 0, 2);

        final ItemsChunk<VodParams, ShortVodDto> page1 = new Api().getShortMovies(first).toBlocking().value();
        // The second request uses the params returned with the first page rather than params built
        // here.
        final ItemsChunk<VodParams, ShortVodDto> page2 = new Api().getShortMovies(page1.getNextChunkParams()).toBlocking().value();

        assertEquals("m1 m2", ids(page1));
        // The next offset is 0 + 2 = 2. The second page holds only m4, and its null next params
        // mean there are no more pages.
        assertEquals(2, page1.getNextChunkParams().getOffset());
        assertEquals("m4", ids(page2));
        assertNull(page2.getNextChunkParams());
    }

    /**
     * Counts logged requests that start with the given method and path, so a logged request with a
     * query string after the path still matches.
     */
    private static int count(String request) {
        int count = 0;
        for (String seen : ApiServer.requests()) {
            if (seen.startsWith(request)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Blocks until the Single ends and returns its first error; if the Single succeeded instead,
     * get(0) throws and the test fails.
     */
    private static Throwable failure(Single<?> request) {
        final TestSubscriber<Object> subscriber = new TestSubscriber<>();
        request.subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        return subscriber.getOnErrorEvents().get(0);
    }

    private static String ids(ItemsChunk<VodParams, ShortVodDto> chunk) {
        final StringBuilder ids = new StringBuilder();
        for (ShortVodDto item : chunk.getItems()) {
            ids.append(ids.length() == 0 ? "" : " ").append(item.getId());
        }
        return ids.toString();
    }
}
