/*
 * Checks profile creation, renaming, the profiles list, switching profiles from the drawer and
 * picking an avatar, all signed in as the demo account on the local API server. The helper
 * profiles() reads the account's profiles from the server with a blocking ApiUser call, so most
 * checks read server state rather than what the screens show. The tests expect the account to
 * start with one profile, "Demo", at index 0, and a new profile to come after it. openDrawer waits
 * for the main page and opens the drawer without animation before tapping its items. Each test
 * signs in first and stops the server afterwards.
 */
package com.talnemex.v3.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.api.ApiUser;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.data.ProfileData;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;
import com.talnemex.v3.fragment.CataloguePages;
import com.talnemex.v3.items.ProfileItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import java.util.List;

import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profiles jobs: a new profile is created and an existing one renamed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesJobsTest {
    @Before
    public void signIn() throws Exception {
        // Signs in before each test, so ApiUser calls and screens act for the demo account.
        StartSession.Screen.startServerSignedIn();
    }

    @After
    public void stopServer() {
        // Ends the server after each test, so profiles created in one test do not reach the next.
        ApiServer.stop();
    }


    @Test
    public void aNewProfileIsCreatedWithTheNameGiven() throws Exception {
        // No "item" extra: the editor opens as a blank form for a new profile.
        final ProfileEditorActivity editor = Robolectric.buildActivity(ProfileEditorActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("Kid");
        // The create button sends the name the form holds; the server gets it after setText.
        editor.findViewById(R.id.createNewProfileButton).performClick();

        // Creation reaches the server asynchronously, so this polls until a second profile exists.
        waitUntil(() -> profiles().size() == 2);
        // Index 1 holds the new profile because "Demo" stays first.
        assertEquals("Kid", profiles().get(1).getName());
        // the form takes the screen's width (its labels and buttons show whole)
        assertEquals(editor.findViewById(R.id.scrollView).getWidth(), editor.findViewById(R.id.createNewProfileButton).getWidth());
    }

    @Test
    public void aProfileIsRenamed() throws Exception {
        // The server's first profile becomes a ProfileItem, and passing it as "item" opens the
        // editor on that profile instead of a blank one.
        final ProfileItem demo = ProfileItem.fromData(profiles().get(0));
        final Intent intent = new Intent().putExtra("item", demo);
        final ProfileEditorActivity editor = Robolectric.buildActivity(ProfileEditorActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("Parent");
        // With a profile given, saveButton sends the rename, unlike createNewProfileButton.
        editor.findViewById(R.id.saveButton).performClick();

        // Only the name is checked, and it is checked on the server.
        waitUntil(() -> "Parent".equals(profiles().get(0).getName()));
    }

    @Test
    public void theProfilesListShowsTwoProfilesAndAddProfileOnOneScreen() throws Exception {
        // The profile is created through the API and blocks until done, so the list starts with
        // two profiles already there.
        new ApiUser().createProfile(new ApiQuery().put("name", "Kid")).toBlocking().single();
        final ProfilesListActivity list = Robolectric.buildActivity(ProfilesListActivity.class).setup().get();
        // Waits for "Demo" before checking the rest, since the list loads from the server.
        waitUntil(() -> CataloguePages.shown(list, "Demo") != null);

        // Both profiles and the add-profile entry must be shown at once.
        assertTrue(CataloguePages.shown(list, "Kid") != null && CataloguePages.shown(list, list.getString(R.string.add_profile)) != null);
    }

    @Test
    public void theDrawerSwitchesToAnotherProfileAndShowsItAsCurrent() throws Exception {
        // Another profile is needed before there is something to switch to.
        new ApiUser().createProfile(new ApiQuery().put("name", "Kid")).toBlocking().single();
        final StartSession.Screen screen = StartSession.Screen.launch();
        openDrawer(screen);
        screen.command("tap Profiles");
        // Taps by visible text, so the profiles screen must list "Kid".
        screen.command("tap Kid");

        // The server's current profile shows that the switch took effect, apart from the UI.
        waitUntil(() -> "Kid".equals(new ApiUser().getCurrentProfile().toBlocking().value().getData().getName()));
        // Opened again to read the drawer's header after the switch.
        openDrawer(screen);
        final View menu = screen.front().findViewById(R.id.menu_fragment);
        // until only waits; the assertEquals that follows turns a timeout into a clear failure.
        screen.until(() -> "Kid".equals(((TextView) menu.findViewById(R.id.name)).getText().toString()));
        assertEquals("Kid", ((TextView) menu.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theDrawerOpensTheCurrentProfileWhoseAvatarIsPickedInTheDialogAndSaved() throws Exception {
        final StartSession.Screen screen = StartSession.Screen.launch();
        openDrawer(screen);
        screen.command("tap Edit");
        assertTrue(screen.front() instanceof CurrentProfileEditorActivity);
        // Waits for the editor to load the current profile's name from the server.
        screen.until(() -> "Demo".equals(((TextView) screen.front().findViewById(R.id.name)).getText().toString())); // the profile shown

        screen.command("tap avatarView");
        // The avatar picker is a dialog, so its list is found through the latest dialog, not the
        // activity.
        final RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.avatars);
        // More than one child means the server's avatars have loaded, so index 1 exists.
        screen.until(() -> avatars.getChildCount() > 1); // the server's avatars
        // Picks the second avatar, which the final check expects to have id "av2".
        avatars.getChildAt(1).performClick();
        screen.command("tap saveButton");

        // Passes only once the server's first profile has an avatar with that id.
        waitUntil(() -> profiles().get(0).getAvatar() != null && "av2".equals(profiles().get(0).getAvatar().getId()));
    }

    /** The drawer as a swipe opens it (its opening animation needs drawn frames, which Robolectric does not draw). */
    private static void openDrawer(StartSession.Screen screen) {
        // Waits for the main page, the first screen that holds the drawer.
        screen.until(() -> screen.front() instanceof PlayerScreenActivity); // the main page, from the server
        ((DrawerLayout) screen.front().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Lets the main looper run pending work so the opened drawer's views are ready to tap.
        screen.settle(200);
    }

    private static List<ProfileData> profiles() {
        // Blocks on the server's current list; each call makes a new request, so polling loops see
        // new data.
        return new ApiUser().getProfiles().toBlocking().single().getData();
    }
}
