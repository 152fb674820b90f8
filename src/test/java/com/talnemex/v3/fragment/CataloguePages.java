package com.talnemex.v3.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;


import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue pages as their host shows them: the stand-in server, a page fragment with the
 * arguments the router gives it, and the texts that show.
 */
public final class CataloguePages {
    private CataloguePages() {
    }

    public static void startServer() throws IOException {
        StartSession.Screen.startServer();
    }

    public static AppCompatActivity show(Fragment page, Bundle args) {
        // The arguments go in before the add, so the page has them from its first lifecycle call.
        page.setArguments(args);
        // setup() takes the host through create, start and resume, so the page is added to a live,
        // visible activity.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow runs the add at once, so the page's views are in the content frame when this
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host.get();
    }

    /** Runs the main looper while the app's background work goes on, for ms milliseconds of real time. */
    public static void settle(long ms) {
        // The loop runs on the wall clock so that background threads get real time. Each pass
        // moves the looper's clock 50 ms for at least 10 ms slept, so settle(1000) can move it up
        // to about five seconds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // This runs what the background work posted during the last pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is the given one, else null. */
    public static View shown(View v, String text) {
        // isShown also checks the ancestors, so a hidden group ends the search of its whole
        // subtree.
        if (!v.isShown()) return null;
        // The whole text must match; a text that only contains it does not count.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** Runs the main looper until the text shows or the app's work has settled (AppWork); the view, else null. */
    public static View await(Activity activity, String text) {
        return await(activity.getWindow().getDecorView(), text);
    }

    /** As {@link #await(Activity, String)}, within v. */
    public static View await(View v, String text) {
        AppWork.runUntil(() -> shown(v, text) != null);
        return shown(v, text);
    }

    /** Taps the shown text as a user does: its nearest clickable view takes the click. */
    public static void tap(Activity activity, String text) {
        View v = await(activity, text);
        // The climb stops at the root, whose parent is not a View.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // If the text never shows, v is null and the tap throws a NullPointerException.
        v.performClick();
        settle(1000);
    }
}
