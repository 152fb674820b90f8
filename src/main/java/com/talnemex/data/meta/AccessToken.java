package com.talnemex.data.meta;

import com.talnemex.utils.PreferenceUtil;

/**
 * The signed-in user's OAuth tokens, kept in the application preferences between runs.
 */
public class AccessToken {
    private static final String PREF_ACCESS_TOKEN = "pref_access_token";

    /**
     * Gson writes these field names into the stored JSON. Renaming them makes tokens saved earlier
     * read back as null.
     */
    private final String accessToken;
    private final String refreshToken;

    public AccessToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Null when no user is signed in.
     */
    public static AccessToken readFromSharedPreferences() {
        final String json = PreferenceUtil.getString(PREF_ACCESS_TOKEN, null);
        return json == null ? null : PreferenceUtil.GSON.fromJson(json, AccessToken.class);
    }

    /**
     * Null removes the stored tokens.
     */
    public static void saveToSharedPreferences(AccessToken token) {
        // Both tokens are stored as a single JSON value under one key.
        PreferenceUtil.setString(PREF_ACCESS_TOKEN, token == null ? null : PreferenceUtil.GSON.toJson(token));
    }
}
