package com.talnemex.v3.activity;

import android.content.Intent;
import android.widget.TextView;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.v3.fragment.CataloguePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FAQ: one tab for each platform the server names; the Android tab lists the server's Android
 * questions under their sections' headers, and a question opens its answer, titled with its platforms.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Before
    public void startServer() throws IOException {
        CataloguePages.startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theServersPlatformsAreTabsAndAQuestionOpensItsAnswer() {
        // As smartphone.LibraryInit registers the page.
        PageManager.getInstance().registerActivity(Page.ANSWER, AnswerActivity.class);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The "Smart TV" tab shows only after the platforms have loaded.
        assertNotNull(CataloguePages.await(faq, "Smart TV"));
        // The title is taken from the drawer's text.
        assertEquals("Help", faq.getTitle().toString()); // the drawer's text
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("GET /v1/faq/platforms.json")));
        // the sections' headers
        assertNotNull(CataloguePages.await(faq, "Main"));
        // Once "Main" shows the list is loaded, so this header is checked without waiting.
        assertNotNull(CataloguePages.shown(faq, "Content"));

        CataloguePages.tap(faq, "How do I sign in?");
        // Robolectric records the answer's intent without starting it, so it is built below.
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertNotNull(answer);
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();

        // titled with the question's platforms
        assertNotNull(CataloguePages.shown(page, "Android, Smart TV"));
        // The answer text is what the server gives for this question.
        assertEquals("Open the menu and choose Sign in, then enter your phone number and password.",
                ((TextView) page.findViewById(R.id.answer)).getText().toString());
    }
}
