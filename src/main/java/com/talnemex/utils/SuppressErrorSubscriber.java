package com.talnemex.utils;

/**
 * Subscriber that hands each item to call and only logs an error, so a failure never reaches the
 * caller.
 */
public abstract class SuppressErrorSubscriber<T> extends LogErrorSubscriber<T> {

    @Override
    public void onNext(T t) {
        call(t);
    }

    /**
     * Called once for each item, on the thread the stream delivers on.
     */
    protected abstract void call(T t);
}
