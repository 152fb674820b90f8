/*
 * Checks RetryWithDelay as the retryWhen handler of an RxJava Single. A load that fails a set
 * number of times is resubscribed after a delay until it succeeds, or the last error passes
 * through once the retry limit is used up.
 */
package com.talnemex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Single;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Under Robolectric because RxJava reads android.os.Build when it finds it on the class path; the plain
 * Application is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetryWithDelayTest {

    /**
     * A load that fails the first failures times it runs, then gives "pages".
     */
    private static Single<String> load(final AtomicInteger runs, final int failures) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Every run is counted, including the failing ones, so the tests can check how
                // many subscriptions happened.
                if (runs.incrementAndGet() <= failures) {
                    throw new IOException("offline");
                }
                return "pages";
            }
        });
    }

    @Test
    public void retriesAfterTheDelayUntilTheLoadSucceeds() {
        final AtomicInteger runs = new AtomicInteger();
        final long start = System.currentTimeMillis();
        final TestSubscriber<String> subscriber = new TestSubscriber<>();
        load(runs, 2).retryWhen(new RetryWithDelay(3, 100)).subscribe(subscriber);
        // Blocks until the Single succeeds or fails, whatever thread the retries run on.
        subscriber.awaitTerminalEvent();

        subscriber.assertValue("pages");
        // Two failures and then a success make 3 runs with two 100 ms waits, hence at least 200 ms
        // elapsed.
        assertEquals(3, runs.get());
        assertTrue(System.currentTimeMillis() - start >= 200);
    }

    @Test
    public void givesUpWithTheLastErrorAfterMaxRetries() {
        final AtomicInteger runs = new AtomicInteger();
        final TestSubscriber<String> subscriber = new TestSubscriber<>();
        load(runs, 10).retryWhen(new RetryWithDelay(3, 1)).subscribe(subscriber);
        subscriber.awaitTerminalEvent();

        subscriber.assertError(IOException.class);
        // One first run plus 3 retries makes 4 runs, and the fourth IOException is delivered.
        assertEquals(4, runs.get());
    }
}
