package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talnemex.start.AppWork;
import com.talnemex.v3.fragment.CataloguePages;

import java.util.concurrent.Callable;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

/** What the purchase job tests do on screens: start one, find a shown text, click, wait for the server's answer. */
final class PurchaseScreens {
    private PurchaseScreens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, new Intent(intent).setClassName("com.talnemex.kanape", type.getName())).setup().get();
    }

    static Intent waitForNextActivity(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean requested(String part) {
        for (String request : ApiServer.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The shown view whose text is the one given, or null. */
    static View find(Activity activity, String text) {
        return CataloguePages.shown(activity, text);
    }

    /** Clicks the view, or the nearest ancestor that takes clicks. */
    static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), else fails once the app's work has settled. */
    static void waitFor(Callable<Boolean> condition) {
        if (!AppWork.runUntil(condition)) {
            throw new AssertionError("the app's work settled first; requests: " + ApiServer.requests());
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
