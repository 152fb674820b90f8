package com.talnemex.activity;

import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's drawer opens the simple pages, and back returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone's height: the drawer's last entry, About, shows without scrolling
public class ShellPagesTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void drawerOpensAboutWithTheAppsVersionAndBackReturns() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        assertTrue(screen.front() instanceof PlayerScreenActivity);

        screen.command("tap Open menu");
        screen.command("tap About");
        assertTrue(screen.front() instanceof AboutActivity);
        assertEquals("Version 1.0", ((TextView) screen.front().findViewById(R.id.version)).getText().toString());

        screen.command("back");
        assertTrue(screen.front() instanceof PlayerScreenActivity);
    }
}
