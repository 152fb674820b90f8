package com.talnemex.v3.activity;

import android.content.Intent;
import android.widget.EditText;

import com.talnemex.api.ApiUser;
import com.talnemex.data.ProfileData;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;
import com.talnemex.v3.items.ProfileItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import java.util.List;

import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The profiles jobs: a new profile is created and an existing one renamed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesJobsTest {
    @Before
    public void signIn() throws Exception {
        StartSession.Screen.startServerSignedIn();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }


    @Test
    public void aNewProfileIsCreatedWithTheNameGiven() throws Exception {
        final ProfileEditorActivity editor = Robolectric.buildActivity(ProfileEditorActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("Kid");
        editor.findViewById(R.id.createNewProfileButton).performClick();

        waitUntil(() -> profiles().size() == 2);
        assertEquals("Kid", profiles().get(1).getName());
    }

    @Test
    public void aProfileIsRenamed() throws Exception {
        final ProfileItem demo = ProfileItem.fromData(profiles().get(0));
        final Intent intent = new Intent().putExtra("item", demo);
        final ProfileEditorActivity editor = Robolectric.buildActivity(ProfileEditorActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("Parent");
        editor.findViewById(R.id.saveButton).performClick();

        waitUntil(() -> "Parent".equals(profiles().get(0).getName()));
    }

    private static List<ProfileData> profiles() {
        return new ApiUser().getProfiles().toBlocking().single().getData();
    }
}
