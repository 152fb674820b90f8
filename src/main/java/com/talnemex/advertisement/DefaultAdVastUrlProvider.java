/*
 * Parses the server preference as the base URL and appends each request parameter to it as a query
 * parameter; an unparseable preference gives null.
 */
package com.talnemex.advertisement;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Builds the VAST URL from the ad server preference, with the request parameters as its query.
 */
public class DefaultAdVastUrlProvider extends AdVastUrlProvider {

    public DefaultAdVastUrlProvider(final String placement,
                                    final AdCertificationRating certificationRating) {
        super(placement, certificationRating);
    }

    @Override
    protected HttpUrl buildUrl(final HashMap<String, String> params) {
        final HttpUrl server = HttpUrl.parse(AdSettings.getInstance().getServerPreference().getValue());
        if (server == null) {
            return null;
        }
        final HttpUrl.Builder builder = server.newBuilder();
        // Parameters are added after any query the preference already holds, in the HashMap's
        // unspecified order; a key already present is repeated, not replaced.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
