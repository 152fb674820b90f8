/*
 * Loads a feedback web page tied to a random per-instance hash, and when a finished page's URL
 * contains the ticket-sent path, broadcasts that hash locally. The URL is built from the
 * configured template and the hash whenever a view attaches, so each attach reloads a page with
 * the same hash. The broadcast action and the hash extra form the only link to whatever receives
 * it.
 */
package com.talnemex.v3.presenter;

import android.content.Intent;

import com.talnemex.app.TvApplication;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.v3.contract.Feedback;

import java.util.UUID;

public class FeedbackPresenter extends MvpPresenter<Feedback.View> implements Feedback.Presenter {
    private static final String BUG_SENT_TICKET = "/bug/sent/ticket/";

    private final String mHash;

    public FeedbackPresenter() {
        // Generated once per presenter, so the page URL and the later broadcast carry the same
        // value.
        mHash = UUID.randomUUID().toString();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        getView().showPageByUrl(getUrl());
    }

    @Override
    public void onPageFinished(String url) {
        // Null URLs are ignored; the check is a substring match, so the path anywhere in the URL
        // counts, and a page reported finished twice sends two broadcasts.
        if (url != null) {
            if (url.contains(BUG_SENT_TICKET)) {
                onTicketSent();
            }
        }
    }

    private String getUrl() {
        String feedbackPageTemplate = ConfigManager.getInstance().getConfig().getFeedbackUrlTemplate();
        return TvApplication.getInstance().getFeedbackURL(feedbackPageTemplate, mHash);
    }

    private void onTicketSent() {
        final Intent intent = new Intent(".handle_send_log");
        intent.putExtra("value", mHash);
        TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
    }
}
