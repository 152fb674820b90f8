/*
 * Registers the new-features page in PageManager, with a plain FragmentActivity for the main page.
 * It then opens the new-features page from a host activity and builds the page from the intent
 * that was started. Tapping the page's next button must start the main page's intent, finish the
 * page and clear the pending new-features flag.
 */
package com.talnemex.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.utils.FeaturesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesActivityTest {

    @Test
    public void newFeaturesPageOpensFromItsPageIdAndGoesOnToTheMainPage() {
        // As smartphone.LibraryInit registers them (the main page's activity is PlayerScreenActivity there).
        PageManager.getInstance().registerActivity(Page.NEW_FEATURES, NewFeaturesActivity.class);
        // Any activity class will do for the main page here, because only the action of the intent
        // that gets started is checked below.
        PageManager.getInstance().registerActivity(Page.LOAD_AND_SHOW_MAIN, FragmentActivity.class);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        assertTrue(PageManager.getInstance().showPage(from, Page.NEW_FEATURES));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewFeaturesActivity.class.getName(), intent.getComponent().getClassName());
        // Under Robolectric, showPage only records the started intent, so the page is built from
        // that intent to run as if it had been launched.
        NewFeaturesActivity page = Robolectric.buildActivity(NewFeaturesActivity.class, intent).setup().get();

        page.findViewById(R.id.next).performClick();

        assertEquals(Page.LOAD_AND_SHOW_MAIN, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
        assertFalse(FeaturesUtil.get(page).hasNewFeatures());
    }
}
