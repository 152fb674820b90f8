/*
 * Base dialog fragment that holds Rx subscriptions registered by subclasses through subscribeTo
 * and hands them to SubscriptionsQueue.cleanup when the fragment detaches.
 */
package com.talnemex.utils.dialogs;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.talnemex.utils.SubscriptionsQueue;

import rx.Subscription;

public abstract class BaseDialog extends DialogFragment {

    private final SubscriptionsQueue subscriptionsQueue = new SubscriptionsQueue();

    @Override
    public void onDetach() {
        subscriptionsQueue.cleanup();
        super.onDetach();
    }

    protected void subscribeTo(@NonNull Subscription subscription) {
        subscriptionsQueue.enqueue(subscription);
    }
}
