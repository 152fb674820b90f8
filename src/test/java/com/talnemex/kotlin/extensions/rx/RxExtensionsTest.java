/*
 * Checks RxJava 1 helpers from ObservableExtensionsKt and CompletableExtensionsKt under
 * Robolectric. The retry tests feed an observable that fails with IOException on every
 * subscription. They count subscriptions to see how many tries retryDelayedOrWhenCondition makes.
 * The last test unsubscribes from a kept-alive Completable before its work ends and checks that
 * the work still completes.
 */
package com.talnemex.kotlin.extensions.rx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The retry rule of the connectivity check and the unsubscription that outlives its screen
 * (Robolectric: RxJava reads the Android version once it finds Android classes).
 */
@RunWith(RobolectricTestRunner.class)
public class RxExtensionsTest {

    @Test
    public void retriesUpToTheLimitThenPassesTheError() {
        AtomicInteger subscriptions = new AtomicInteger();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // With a limit of 3 and a condition that is always true, the source is subscribed once
        // plus three retries, 4 in all, then the IOException reaches the subscriber.
        failing(subscriptions).compose(o -> ObservableExtensionsKt.retryDelayedOrWhenCondition(o, 3, 1, () -> true))
                .subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        subscriber.assertError(IOException.class);
        assertEquals(4, subscriptions.get());
    }

    @Test
    public void doesNotRetryWhileTheConditionFails() {
        AtomicInteger subscriptions = new AtomicInteger();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // A false condition allows no retry: one subscription, and the first error passes straight
        // on.
        failing(subscriptions).compose(o -> ObservableExtensionsKt.retryDelayedOrWhenCondition(o, 3, 1, () -> false))
                .subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        subscriber.assertError(IOException.class);
        assertEquals(1, subscriptions.get());
    }

    @Test
    public void keptAliveWorkCompletesAfterUnsubscribe() {
        PublishSubject<Object> request = PublishSubject.create();
        AtomicBoolean done = new AtomicBoolean();
        Completable work = request.toCompletable().doOnCompleted(() -> done.set(true));
        Subscription subscription = CompletableExtensionsKt.keepAliveWhenUnsubscribed(work).subscribe();
        // Unsubscribing before the subject completes is the point: done turning true afterwards
        // shows the work stayed subscribed past the unsubscribe.
        subscription.unsubscribe();
        request.onCompleted();
        assertTrue(done.get());
    }

    private static Observable<Object> failing(AtomicInteger subscriptions) {
        // defer runs this block on each subscription, so every retry's resubscribe adds one to the
        // count.
        return Observable.defer(() -> {
            subscriptions.incrementAndGet();
            return Observable.error(new IOException("offline"));
        });
    }
}
