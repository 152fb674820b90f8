/*
 * Describes a sentence built from a string resource with embedded links, and renders it as styled
 * text. Builder collects the links, each with the text shown inside the sentence, a separate title
 * resource and a URL. buildSentenceText formats each link as an HTML anchor, passes the anchors as
 * format arguments to the template and parses the result with Html.fromHtml. getSentenceLinks
 * exposes the same links through their URL and title.
 */
package com.talnemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public final class SentenceWithLinks {
    /**
     * The first argument is the URL and the second is the visible text.
     */
    private static final String LINK_TEMPLATE = "<a href=%s>%s</a>";

    @StringRes
    private final int mTemplateRes;
    private final List<LinkInternal> mLinks;

    private SentenceWithLinks(@StringRes int templateRes, List<LinkInternal> links) {
        mTemplateRes = templateRes;
        mLinks = links;
    }

    @Nullable
    public Spanned buildSentenceText(Context context) {
        // Anchors are passed in the order the links were added, so the i-th link fills the
        // template's i-th format argument; e.g. two links give two anchors for a template using
        // %1$s and %2$s.
        final Object[] linksParam = new Object[mLinks.size()];
        for (int i = 0; i < mLinks.size(); i++) {
            LinkInternal link = mLinks.get(i);
            final String linkText = context.getString(link.mInSentenceTextRes);
            linksParam[i] = String.format(LINK_TEMPLATE, link.mUrl, linkText);
        }
        return Html.fromHtml(context.getString(mTemplateRes, linksParam));
    }

    @NonNull
    public List<Link> getSentenceLinks() {
        // Returns the same list viewed through the Link interface. The cast is unchecked, but
        // every element implements Link.
        return (List)mLinks;
    }

    public interface Link {
        String getUrl();

        @StringRes
        int getTitleRes();
    }

    /**
     * The in-sentence text goes into the rendered sentence; getTitleRes returns the
     * out-of-sentence resource.
     */
    private static final class LinkInternal implements Link {
        @StringRes
        private final int mInSentenceTextRes;
        @StringRes
        private final int mOutSentenceTextRes;
        private final String mUrl;

        private LinkInternal(@StringRes int inSentenceTextRes, @StringRes int titleRes, String url) {
            mInSentenceTextRes = inSentenceTextRes;
            mOutSentenceTextRes = titleRes;
            mUrl = url;
        }

        @Override
        public String getUrl() {
            return mUrl;
        }

        @Override
        public int getTitleRes() {
            return mOutSentenceTextRes;
        }
    }

    public static final class Builder {
        private List<LinkInternal> mLinks = new ArrayList<>();
        @StringRes
        private final int mTemplateRes;

        public Builder(@StringRes int templateRes) {
            mTemplateRes = templateRes;
        }

        public Builder addLink(@StringRes int textRes, String url) {
            // Uses the same resource for the in-sentence text and the title.
            return addLink(textRes, textRes, url);
        }

        public Builder addLink(@StringRes int inSentenceTextRes, @StringRes int outSentenceTextRes, String url) {
            mLinks.add(new LinkInternal(inSentenceTextRes, outSentenceTextRes, url));
            return this;
        }

        public SentenceWithLinks build() {
            return new SentenceWithLinks(mTemplateRes, mLinks);
        }
    }
}
