/*
 * Checks that a language saved through LocaleSwitchHelper becomes the first locale in the next
 * activity's resource configuration under Robolectric, with the JVM default locale put back after
 * each test.
 */
package com.talnemex.switchlocale;

import com.talnemex.activity.StubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocaleSwitchTest {
    /**
     * Captured when the test instance is made, so restoreLocale can reset the default and later
     * tests do not run in the saved language.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    @Test
    public void theLanguageTheUserSavedIsTheLanguageOfTheNextScreen() {
        // What the language setting saves before the app restarts.
        LocaleSwitchHelper.saveUserLanguage("fa", RuntimeEnvironment.getApplication());

        StubActivity next = Robolectric.buildActivity(StubActivity.class).setup().get();

        assertEquals("fa", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
