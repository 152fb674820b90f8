package com.talnemex.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.contract.Feedback
import com.talnemex.v3.presenter.FeedbackPresenter
import com.talnemex.v3.view.FeedbackView

/**
 * The feedback page (Page.FEEDBACK): the feedback web form, titled with the page's title.
 */
class FeedbackActivity : MvpActivity<FeedbackPresenter, Feedback.View>() {
    override fun createMvpView(): Feedback.View {
        setContentView(R.layout.activity_feedback)
        // The last argument sets the activity title to the title the web form reports.
        return FeedbackView(findViewById(R.id.webView), findViewById(R.id.progress), findViewById(R.id.noInternet)) { title = it }
    }

    override fun createMvpPresenter() = FeedbackPresenter()
}
