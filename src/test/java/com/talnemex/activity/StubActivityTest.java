/*
 * Registers StubActivity for the stub page, opens the page from a host activity through
 * PageManager and builds the activity from the intent that was started. It then checks that the
 * layout's toolbar serves as the support action bar and that clicking its home (up) item finishes
 * the activity.
 */
package com.talnemex.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StubActivityTest {

    @Test
    public void stubPageOpensFromItsPageIdWithItsToolbarWhoseUpButtonLeaves() {
        // As smartphone.LibraryInit registers it.
        PageManager.getInstance().registerActivity(Page.STUB_PAGE, StubActivity.class);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        assertTrue(PageManager.getInstance().showPage(from, Page.STUB_PAGE));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(StubActivity.class.getName(), intent.getComponent().getClassName());
        // showPage only records the started intent here, so the activity is built from that intent
        // directly.
        StubActivity stub = Robolectric.buildActivity(StubActivity.class, intent).setup().get();

        assertNotNull("the layout's toolbar is the action bar", stub.getSupportActionBar());
        assertTrue(shadowOf(stub).clickMenuItem(android.R.id.home));
        assertTrue(stub.isFinishing());
    }
}
