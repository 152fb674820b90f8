/*
 * Checks under Robolectric that the manifest's application starts as a TvKanapeApplication and is
 * the instance TvApplication.getInstance returns. It also checks that TvLocalBroadcastManager
 * hands a broadcast to its receivers highest priority first. A receiver at priority 20 rewrites
 * the intent's action, and the receiver at -20 then sees the new action. A third broadcast is
 * stopped by an aborting receiver. Receivers write into a synchronized list and count down a
 * latch, so the checks wait rather than assume delivery ends inside sendBroadcast.
 */
package com.talnemex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.kanape.TvKanapeApplication;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.TvOrderedLocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TvApplicationStartTest {

    /**
     * Notes the action it got and counts down.
     */
    private static BroadcastReceiver recorder(final String name, final List<String> got, final CountDownLatch done) {
        // Each delivery adds one entry of the form name:action and takes one off the latch, so a
        // latch of 2 opens after two recorded deliveries.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(name + ":" + intent.getAction());
                done.countDown();
            }
        };
    }

    @Test
    public void manifestApplicationStartsWithALocalBroadcastManagerThatDeliversByPriority() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TvKanapeApplication);
        // The application Robolectric built from the manifest must be the very object the app's
        // static accessor hands out.
        assertSame(RuntimeEnvironment.getApplication(), TvApplication.getInstance());

        final TvLocalBroadcastManager manager = TvLocalBroadcastManager.getInstance();
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        // Two deliveries open the latch: the launcher's page_sign_in and other's first page_about;
        // the wall records but never counts down.
        final CountDownLatch done = new CountDownLatch(2);
        // The way the sign-in wall (20) turns a page request into the sign-in page before the page
        // launcher (-20) opens it.
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add("wall:" + intent.getAction());
                // The action is changed on the intent being delivered, so the lower-priority
                // launcher records page_sign_in even though it registered for page_account.
                intent.setAction("page_sign_in");
            }
        }, new IntentFilter("page_account"), 20);
        manager.registerReceiver(recorder("launcher", got, done), new IntentFilter("page_account"), -20);
        manager.registerReceiver(recorder("other", got, done), new IntentFilter("page_about"), 0);

        manager.sendBroadcast(new Intent("page_account"));
        manager.sendBroadcast(new Intent("page_about"));
        // An aborted broadcast reaches no lower receiver.
        final BroadcastReceiver aborting = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TvOrderedLocalBroadcastManager.setBroadcastAborted(this, intent);
            }
        };
        // At priority 10 it outranks other's 0, so the third page_about broadcast ends here and
        // other gets no second entry.
        manager.registerReceiver(aborting, new IntentFilter("page_about"), 10);
        manager.sendBroadcast(new Intent("page_about"));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // After the latch opens, the short sleep leaves time for a late delivery, so the size
        // check of 3 would catch the aborted broadcast reaching other.
        Thread.sleep(100);
        assertEquals(3, got.size());
        // The first entry is the wall's, from the first broadcast at its highest priority.
        assertEquals("wall:page_account", got.get(0));
        assertTrue(got.contains("launcher:page_sign_in"));
        assertTrue(got.contains("other:page_about"));
    }
}
