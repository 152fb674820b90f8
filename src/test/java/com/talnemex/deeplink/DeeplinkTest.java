/*
 * Checks where UrlContentHelper.showContentByUrl sends four kinds of link. A custom-scheme page
 * link and a custom-scheme movie link with autoplay open registered pages, and the movie link
 * carries its content identity. The same movie on the app's web host opens the details page with
 * only a string id. A foreign https link opens WebViewActivity with the URL as its data. A second
 * test loads a page in that activity and then raises a JavaScript alert, and checks that the alert
 * text does not become the user-id header or the stored "X-User-VID" preference.
 */
package com.talnemex.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.talnemex.app.Page;
import com.talnemex.baselib.activity.WebViewActivity;
import com.talnemex.externallink.UrlContentHelper;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.http.tasks.HttpTaskBase;
import com.talnemex.v3.items.ContentIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's links open their pages through Deeplink and the router; other links open in the web view. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    /**
     * Starts a real activity, hands the link to the helper, and returns the intent that
     * Robolectric recorded as started next. That is null when nothing was started, so the callers'
     * getAction then throws instead of failing an assertion.
     */
    private Intent open(String url) {
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        UrlContentHelper.showContentByUrl(from, url, false, null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void appLinksAndTheAppsWebLinksOpenTheirPagesOtherLinksTheWebView() {
        // As smartphone.LibraryInit registers these pages (to their own activities there).
        for (String page : new String[]{Page.ABOUT, Page.MAIN_PLAYER, Page.MOVIE_DETAILS}) {
            // The assertions read each page name back as the started intent's action, so all three
            // pages must be registered before the first open.
            PageManager.getInstance().registerActivity(page, FragmentActivity.class);
        }

        assertEquals(Page.ABOUT, open("kanape://about").getAction());

        // With autoplay the movie link goes to the player page, and the path segment m1 becomes a
        // ContentIdentity of type MOVIE in the "item" extra.
        Intent player = open("kanape://movies/m1?autoplay=true");
        assertEquals(Page.MAIN_PLAYER, player.getAction());
        assertEquals(new ContentIdentity("m1", ContentIdentity.Type.MOVIE), player.getSerializableExtra("item"));

        // The same movie path on the https host goes to the details page instead, carrying the id
        // as a plain string extra and no "item" extra.
        Intent details = open("https://kanape.local/movies/m1");
        assertEquals(Page.MOVIE_DETAILS, details.getAction());
        assertEquals("m1", details.getStringExtra("id"));
        assertFalse(details.hasExtra("item"));

        Intent web = open("https://example.org/help");
        // The web-view intent is explicit, so the target is checked by the component's class name
        // rather than by an action.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/help", web.getDataString());
    }

    @Test
    public void aWebPagesOwnAlertAfterItLoadsIsNotTakenForTheUserId() {
        String url = "https://example.org/help";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // The test takes the web view as the first child of the container view.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(com.talnemex.baselib.R.id.webview_container)).getChildAt(0);

        // Finishing the page load first makes the alert below come from a page that has already
        // loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The JsResult gets a receiver that does nothing, because only the side effects on the
        // user id are checked.
        shadowOf(web).getWebChromeClient().onJsAlert(web, url, "Welcome back!", new JsResult(result -> { }));

        assertNotEquals("Welcome back!", HttpTaskBase.sVipHeader);
        assertNotEquals("Welcome back!", PreferenceUtil.getString("X-User-VID"));
    }
}
