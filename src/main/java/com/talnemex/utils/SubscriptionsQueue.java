package com.talnemex.utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of a screen until cleanup unsubscribes them all; it can be filled again
 * afterwards.
 */
public final class SubscriptionsQueue {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void enqueue(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void cleanup() {
        // clear, unlike unsubscribe, leaves the composite usable, so later enqueue calls still
        // hold their subscriptions.
        mSubscriptions.clear();
    }
}
