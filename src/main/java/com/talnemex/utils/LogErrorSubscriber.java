/*
 * Base RxJava subscriber for streams where only items matter: completion does nothing and errors
 * are logged through LogTv and printed, so subclasses need only onNext.
 */
package com.talnemex.utils;

import android.support.annotation.CallSuper;

import rx.Subscriber;
import rx.functions.Action1;

public abstract class LogErrorSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "RxJava Observable Error";

    public static <T> Subscriber<T> empty() {
        return new LogErrorSubscriber<T>() {
            @Override
            public void onNext(T t) {
            }
        };
    }

    /**
     * Returns a new action on each call that logs a throwable the same way onError does, for use
     * as an error callback.
     */
    public static Action1<Throwable> emptyAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogTv.e(TAG, throwable);
                throwable.printStackTrace();
            }
        };
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Overrides must call super so the error still reaches LogTv and standard error.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        LogTv.e(TAG, e);
        e.printStackTrace();
    }
}
