/*
 * Builds the VAST URL by expanding a URI template string, binding each request parameter as a
 * template variable and parsing the result with OkHttp. Template errors are logged and turn into a
 * null result, as does an expansion that HttpUrl cannot parse, so callers of getVastUrl must
 * handle null.
 */
package com.talnemex.advertisement;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.talnemex.utils.LogTv;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class TemplateAdVastUrlProvider extends AdVastUrlProvider {
    private final String mTemplate;

    public TemplateAdVastUrlProvider(final String placement,
                                     final AdCertificationRating certificationRating,
                                     final String template) {
        super(placement, certificationRating);
        mTemplate = template;
    }

    @Override
    protected HttpUrl buildUrl(final HashMap<String, String> params) {
        try {
            // The template string is parsed anew on every call.
            final UriTemplate uriTemplate = UriTemplate.fromTemplate(mTemplate);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriTemplate.set(entry.getKey(), entry.getValue());
            }

            // HttpUrl.parse returns null when the expanded text is not a valid http or https URL.
            return HttpUrl.parse(uriTemplate.expand());
        } catch (VariableExpansionException | MalformedUriTemplateException e) {
            LogTv.e(this, e);
            return null;
        }
    }
}
