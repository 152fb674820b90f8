package com.talnemex.v3.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnemex.ad.AdWebPlayerHolder;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.viewmodel.player.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ApiServer;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static com.talnemex.v3.activity.PlayerScreenTest.showSurface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pre-roll ad of a channel whose stream asks for ads (ch2 on the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest {

    @Before
    public void signIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
    }

    /** Opens the channel's page as smartphone.LibraryInit registers it. */
    static PlayerScreenActivity open(String channelId) {
        PageManager.getInstance().registerActivity(Page.CHANNEL_DETAILS, PlayerScreenActivity.class);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("id", channelId);
        assertTrue(PageManager.getInstance().showPage(from, Page.CHANNEL_DETAILS, args));
        Intent intent = shadowOf(from).getNextStartedActivity();
        PlayerScreenActivity screen = Robolectric.buildActivity(PlayerScreenActivity.class, intent).setup().get();
        showSurface(screen.getWindow().getDecorView());
        settle(3000);
        return screen;
    }

    static PlayerController player(PlayerScreenActivity screen) {
        return ((PlayerBinding) DataBindingUtil.findBinding(screen.findViewById(R.id.playerRoot))).getModel();
    }

    private static WebView adWebView(PlayerScreenActivity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.adWebView)).getChildAt(0);
    }

    @Test
    public void theConfigsWebAdPlayerPlaysItsAdBeforeTheStream() {
        PlayerScreenActivity screen = open("ch2");
        PlayerController player = player(screen);
        WebView ad = adWebView(screen);

        // The stream waits for the ad. The config's ad player page, once loaded, asks for its parameters: the VAST
        // request to the config's ad server for this channel; the ad shows.
        assertFalse(player.getState().isPlaying());
        AdWebPlayerHolder.JsInterface page = (AdWebPlayerHolder.JsInterface) shadowOf(ad).getJavascriptInterface("adHost");
        JsonObject params = new Gson().fromJson(page.getParams(), JsonObject.class);
        String vast = params.get("url").getAsString();
        assertTrue(vast, vast.contains("/ads/vast?") && vast.contains("placement=ch2"));
        assertEquals(1, params.get("count").getAsInt());
        settle(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adWebView).getVisibility());

        page.postEvent("adItemStarted", null);
        settle(500);
        assertFalse(player.getState().isPlaying());
        page.postEvent("adFinished", null);
        settle(3000);
        assertTrue(player.getState().isPlaying());
        assertTrue(player.getContent().getStreamUrl().endsWith("/streams/channels/ch2.m3u8"));
    }

    @Test
    public void aSubscriberOfTheAdsOffProductSeesNoAd() {
        ApiServer.grantSubscription(Screen.DEMO_PHONE, "basic");
        PlayerScreenActivity screen = open("ch2");

        assertTrue(player(screen).getState().isPlaying());
        assertNull(shadowOf(adWebView(screen)).getLastLoadedUrl());
    }
}
