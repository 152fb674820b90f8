package com.talnemex.data.meta;

/**
 * The answer of /oauth/token.
 */
public class AccessTokenResponse {
    private String accessToken;
    private String refreshToken;

    /**
     * Null when the answer holds no access token.
     */
    public AccessToken getAccessToken() {
        // A missing refresh token is passed on as null.
        return accessToken == null ? null : new AccessToken(accessToken, refreshToken);
    }
}
