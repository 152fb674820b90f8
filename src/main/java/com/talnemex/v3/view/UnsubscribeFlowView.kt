package com.talnemex.v3.view

import android.app.Activity
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.RxPhoneUtils
import com.talnemex.v3.contract.UnsubscribeFlow
import com.talnemex.v3.items.SubscriptionItem

class UnsubscribeFlowView(private val activity: Activity) : MvpView<UnsubscribeFlow.Presenter>(), UnsubscribeFlow.View {
    /**
     * Throws a NullPointerException when the context carries no activity, so this view can only be
     * built while one is attached.
     */
    constructor(context: ViewContext) : this(context.activity!!)

    override fun showUnsubscribeDialog(subscription: SubscriptionItem) {
        val message = activity.getString(R.string.unsubscribe_question, subscription.product.name)
        // Only a "yes" confirms the unsubscribe; the dialog title is left empty and the
        // message names the subscribed product.
        RxPhoneUtils.isAllowedDialog(activity, "", message).subscribeBy { if (it) presenter?.onUnsubscribeConfirmed() }
    }
}
