/*
 * Checks the geo restriction page while the API server reports the country "ZZ". One test opens
 * GEO_RESTRICT directly through PageManager, waits for its formatted title and checks that Sign in
 * starts SIGN_IN with return_to_main_page set. The other launches the app from its start screen,
 * expects the restriction page in front, and signs in with the AuthScreens phone and password
 * until the player screen shows a title. The server is stopped after each test.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession;
import com.talnemex.v3.fragment.CataloguePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.talnemex.v3.activity.AuthScreens.anyScreen;
import static com.talnemex.v3.activity.AuthScreens.click;
import static com.talnemex.v3.activity.AuthScreens.next;
import static com.talnemex.v3.activity.AuthScreens.peekNext;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The geo restriction page (GEO_RESTRICT), which a 403 "restricted_by_geo" opens: it names the app,
 * and a VIP can still sign in from it and reach the content.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoRestrictionTest {
    @Before
    public void startServer() throws Exception {
        StartSession.Screen.startServer();
        // Set before any screen starts, so the app's first requests already get this country.
        ApiServer.setCountry("ZZ");
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void thePageNamesTheAppAndOpensSignInThatReturnsToTheMainPage() throws Exception {
        PageManager.getInstance().showPage(anyScreen(), Page.GEO_RESTRICT);
        final Activity geo = next();
        final TextView title = geo.findViewById(R.id.restrictionTitle);
        // The expected title is restriction_title formatted with app_name, so it holds for
        // whatever the app's name resource contains.
        final String expected = geo.getString(R.string.restriction_title, geo.getString(R.string.app_name));
        // Polls instead of asserting at once, because the title's text may be filled after setup
        // returns.
        waitUntil(() -> expected.contentEquals(title.getText()));
        assertEquals(View.VISIBLE, title.getVisibility());

        click(geo, R.string.sign_in);

        // Waits until the tap has started something, then reads that intent.
        waitUntil(() -> peekNext() != null);
        final Intent signIn = peekNext();
        assertEquals(Page.SIGN_IN, signIn.getAction());
        // The default false makes the check fail when the extra is missing.
        assertTrue(signIn.getBooleanExtra("return_to_main_page", false));
    }

    @Test
    public void signingInFromThePageLeadsToTheContent() throws Exception {
        final StartSession.Screen screen = StartSession.Screen.launch();
        // The restricted country makes the geo page the first screen the launch reaches.
        assertTrue(screen.front() instanceof GeoRestrictionActivity);
        screen.command("tap Sign in");
        screen.command("type phone " + AuthScreens.PHONE);
        screen.command("type password " + AuthScreens.PASSWORD);
        screen.command("tap Sign in");

        assertTrue(screen.front() instanceof PlayerScreenActivity);
        assertNotNull(CataloguePages.await(screen.front(), "The Quiet Harbour"));
    }
}
