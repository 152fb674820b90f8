package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account and sign-in tests share: the screens the app starts, acting on their views, and
 * waiting for the requests that run on other threads. The stand-in server comes from
 * {@link StartSession.Screen#startServer()}.
 */
final class AuthScreens {
    /** The stand-in server's demo account. */
    static final String PHONE = StartSession.Screen.DEMO_PHONE;
    static final String PASSWORD = StartSession.Screen.DEMO_PASSWORD;

    private AuthScreens() {
    }

    /**
     * A screen to show pages from, as the one the user is on. An earlier test's app, still at work, may have had this
     * test's app ask for a page (a sign-in on the new server's 401): what was asked for until the requests on their way
     * were done is dropped, as no user was there yet.
     */
    static Activity anyScreen() {
        AppWork.runUntil(() -> !AppWork.requestsOnTheirWay());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Starts the activity that the app asked for last (PageManager's intent), and returns it. */
    static Activity next() throws Exception {
        waitUntil(() -> peekNext() != null);
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked") final Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, else fails once the app's work has settled. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        if (!AppWork.runUntil(condition)) {
            fail("the app's work settled first");
        }
    }

    static void type(Activity activity, int id, String text) {
        final View view = activity.findViewById(id);
        final EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error the field's TextInputLayout shows, "" for none. */
    static String error(Activity activity, int id) {
        View view = activity.findViewById(id);
        while (!(view instanceof TextInputLayout)) {
            view = (View) view.getParent();
        }
        final CharSequence error = ((TextInputLayout) view).getError();
        return error == null ? "" : error.toString();
    }

    /** Clicks the view that shows the text, once it shows and is enabled. */
    static void click(Activity activity, int textId) throws Exception {
        final String text = activity.getString(textId);
        waitUntil(() -> {
            final View view = withText(activity.getWindow().getDecorView(), text);
            return view != null && view.isEnabled();
        });
        withText(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextInputLayout around the field. */
    static TextInputLayout layoutOf(View view) {
        View parent = (View) view.getParent();
        while (!(parent instanceof TextInputLayout)) {
            parent = (View) parent.getParent();
        }
        return (TextInputLayout) parent;
    }

    /** Clicks a button of the dialog on screen. */
    static void clickDialogButton(int which) {
        idle();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
