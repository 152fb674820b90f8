/*
 * Drives ProfileSwitchCodeBindingPagePresenter with a recording Page view, then checks the stored
 * result on the server. The calls run in a fixed order: attach, wait for the profiles, bind the
 * first profile, then wait for either close or an error. Page keeps each callback in a plain
 * field, and waitUntil polls those fields while it runs the main looper. At the end the test reads
 * the profiles back from the server, so it checks stored data rather than presenter state.
 */
package com.talnemex.v3.presenter;

import android.os.Looper;

import com.talnemex.api.ApiUser;
import com.talnemex.start.StartSession;
import com.talnemex.v3.contract.ProfileSwitchCodeBindingPage;
import com.talnemex.v3.items.ProfileItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a profile to a switch code: the page lists the profiles, and the chosen one gets the code on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSwitchCodeBindingTest {
    @Before
    public void signIn() throws Exception {
        // Starts the server and signs in, so the profile listing and the binding are sent as an
        // authorised user.
        StartSession.Screen.startServerSignedIn();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theChosenProfileIsBoundToTheCode() throws Exception {
        final Page page = new Page();
        final ProfileSwitchCodeBindingPagePresenter presenter = new ProfileSwitchCodeBindingPagePresenter("4321");
        presenter.attach(page);
        // Profiles arrive only after the presenter's request completes, and binding before then
        // would have no profile to pass.
        waitUntil(() -> page.profiles != null);

        presenter.bindProfile(page.profiles.get(0));
        // Waiting for either outcome lets an error end the wait early, so the assertion below
        // reports it instead of a timeout.
        waitUntil(() -> page.closed || page.failed);

        assertTrue(page.closed);
        assertEquals("4321", new ApiUser().getProfiles().toBlocking().single().getData().get(0).getMetadata().getProfileSwitchCode());
    }

    /**
     * Records the presenter's callbacks for the test to poll; profiles stays null until
     * showProfiles runs, which is what the first wait looks for.
     */
    static class Page implements ProfileSwitchCodeBindingPage.View {
        List<ProfileItem> profiles;
        boolean closed;
        boolean failed;

        @Override
        public void showBindingError() {
            failed = true;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void showProfiles(List<ProfileItem> profiles) {
            this.profiles = profiles;
        }
    }

    /**
     * Runs the pending main looper work and sleeps 10 ms between checks until the condition holds.
     * It fails with "timed out" once 15 s pass. A condition that is already true returns at once,
     * without idling.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
