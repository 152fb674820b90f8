package com.talnemex.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after each error, waiting retryDelayMillis first, until maxRetries
 * retries have failed; then the last error goes on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int mMaxRetries;
    private final long mRetryDelayMillis;

    public RetryWithDelay(int maxRetries, long retryDelayMillis) {
        mMaxRetries = maxRetries;
        mRetryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // Counted per subscription, so a reused instance starts again from zero.
        final int[] retries = {0};
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable error) {
                // E.g. maxRetries 3: errors one to three each wait the delay and resubscribe, and
                // the fourth passes on, so the source runs at most four times. With 0 the first
                // error passes at once.
                if (++retries[0] <= mMaxRetries) {
                    // The timer's single emission is what makes retryWhen resubscribe.
                    return Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
