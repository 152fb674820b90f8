/*
 * Base Completable subscriber that ignores the subscription handle and reports each error to LogTv
 * and to standard error.
 */
package com.talnemex.utils;

import rx.CompletableSubscriber;
import rx.Subscription;

public abstract class LogErrorCompletableSubscriber implements CompletableSubscriber {
    public static final String TAG = "RxJava Completable Error";

    @Override
    public void onSubscribe(Subscription d) {
    }

    @Override
    public void onError(Throwable e) {
        LogTv.e(TAG, e);
        e.printStackTrace();
    }
}
