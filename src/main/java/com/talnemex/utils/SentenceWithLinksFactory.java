/*
 * Creates the SentenceWithLinks objects used on sign-up, sign-in and player screens from URLs held
 * in a ConfigItem. getInstance returns one shared instance, and useInstance can swap it, so a
 * subclass can override any of these methods for the whole app.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.lib.R;
import com.talnemex.v3.items.ConfigItem;

public class SentenceWithLinksFactory {
    private static SentenceWithLinksFactory sInstance = new SentenceWithLinksFactory();

    public static SentenceWithLinksFactory getInstance() {
        return sInstance;
    }

    /**
     * Affects getInstance calls made afterwards; code already holding the old instance keeps it.
     */
    public static void useInstance(SentenceWithLinksFactory instance) {
        sInstance = instance;
    }

    public SentenceWithLinks createSignUpFixlineRegistrationMessage(@NonNull ConfigItem config) {
        // Returns null in this class, so callers get no sentence unless a replaced instance
        // supplies one.
        return null;
    }

    /**
     * All three license sentences carry the user agreement and privacy policy links, in that
     * order, and differ only in the template resource.
     */
    public SentenceWithLinks createSignUpLicenseSentence(@NonNull ConfigItem config) {
        return new SentenceWithLinks.Builder(R.string.license_links_sign_up_v3)
                .addLink(R.string.license_links_in_sentence_user_agreement, config.getEulaPath())
                .addLink(R.string.license_links_in_sentence_privacy_policy, config.getPrivacyPath())
                .build();
    }

    public SentenceWithLinks createEulaToWatchSentence(@NonNull ConfigItem config) {
        return new SentenceWithLinks.Builder(R.string.player_eula_license_links_v2)
                .addLink(R.string.license_links_in_sentence_user_agreement, config.getEulaPath())
                .addLink(R.string.license_links_in_sentence_privacy_policy, config.getPrivacyPath())
                .build();
    }

    public SentenceWithLinks createSignInLicenseSentence(@NonNull ConfigItem config) {
        return new SentenceWithLinks.Builder(R.string.license_links_sign_in_v3)
                .addLink(R.string.license_links_in_sentence_user_agreement, config.getEulaPath())
                .addLink(R.string.license_links_in_sentence_privacy_policy, config.getPrivacyPath())
                .build();
    }

    public SentenceWithLinks createSignInWhyRegisterSentence(@NonNull ConfigItem config) {
        // Returns no sentence when the config has no why-register URL, so callers must handle
        // null.
        if (TextUtils.isEmpty(config.getWhyRegUrl())) {
            return null;
        }
        return new SentenceWithLinks.Builder(R.string.one_link_sentence_template)
                .addLink(R.string.why_register_sign_in_v3, config.getWhyRegUrl())
                .build();
    }
}
