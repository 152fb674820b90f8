/*
 * An Rx error callback that passes each HttpError to the subclass's onError and only logs every
 * other Throwable.
 */
package com.talnemex.api;

import com.talnemex.utils.LogTv;

import rx.functions.Action1;

public abstract class HttpErrorHandler implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof HttpError) {
            onError((HttpError) throwable);
        } else {
            LogTv.e(this, throwable);
        }
    }

    protected abstract void onError(HttpError throwable);
}
