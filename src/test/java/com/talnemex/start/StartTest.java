package com.talnemex.start;

import com.talnemex.app.Page;
import com.talnemex.kanape.TvKanapeApplication;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.v3.activity.PlayerScreenActivity;
import com.talnemex.v3.fragment.BlocksPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertTrue;

/** The start: the manifest's Application, its init receivers, and the launcher handing over to the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void launcherHandsOverToThePageTheInitReceiversRegistered() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TvKanapeApplication);
        // smartphone/LibraryInit, an init receiver, registers the page table
        assertTrue(PageManager.getInstance().hasPage(Page.LOAD_AND_SHOW_MAIN));
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        assertTrue(screen.front() instanceof PlayerScreenActivity);
        // the main page the server names (a blocks page) shows in the main screen's page container
        assertTrue(((PlayerScreenActivity) screen.front()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof BlocksPageFragment);
    }
}
