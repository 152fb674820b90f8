/*
 * Reports ad-loading failures to the error URLs carried by a chain of ads. Each public handler
 * maps a failure kind to a numeric code and hands it to callErrorsAsync. On an io thread, that
 * method first fires the plain error beacons, for only the given link or for every link up through
 * getParent when all beacons are requested. It then posts a detailed error to each link in the
 * chain that declares a detailed-error URL. A link's URLs come from its InLine when present,
 * otherwise from its Wrapper, and the shared TimeLogger is attached only to the 302 timeout
 * reports.
 */
package com.talnemex.advertisement.utils;

import android.text.TextUtils;

import com.talnemex.advertisement.data.ErrorDetails;
import com.talnemex.advertisement.xml.AdData;
import com.talnemex.advertisement.xml.BaseCreativesContainer;
import com.talnemex.advertisement.xml.InLine;
import com.talnemex.advertisement.xml.Wrapper;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.net.SocketTimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AdErrorHandler {

    /**
     * Shared timing log; it is passed on only by the two global-timeout handlers, as the loading
     * log of their detailed reports.
     */
    private TimeLogger mLoadingTimeLogger;

    public AdErrorHandler(TimeLogger loadingTimeLogger) {
        mLoadingTimeLogger = loadingTimeLogger;
    }

    /**
     * Code 100; the raw VAST text is attached to the detailed report, which no other handler does.
     */
    public void onParsingError(AdChainLink adChain, String vast, Throwable exception) {
        callErrorsAsync(adChain, exception, vast, null, 100, false);
    }

    public void onGlobalTimeoutErrorButHasAd(AdChainLink adChain) {
        callErrorsAsync(adChain, null, null, mLoadingTimeLogger, 302, false);
    }

    /**
     * Same code 302 as above, but beacons fire for every link in the chain rather than only the
     * given one.
     */
    public void onGlobalTimeoutErrorWithoutAd(AdChainLink adChain) {
        callErrorsAsync(adChain, null, null, mLoadingTimeLogger, 302, true);
    }

    public void onEmptyVast(AdChainLink adChain) {
        callErrorsAsync(adChain, null, null, null, 303, false);
    }

    public void onUnknownError(AdChainLink adChain, Throwable exception) {
        callErrorsAsync(adChain, exception, null, null, 900, false);
    }

    public void onLoadingError(AdChainLink adChain, IOException e) {
        callErrorsAsync(adChain, e, null, null, 300, false);
    }

    /**
     * Same code 300 as onLoadingError, but no exception is passed into the detailed report.
     */
    public void onHttpLoadingError(AdChainLink adChain) {
        callErrorsAsync(adChain, null, null, null, 300, false);
    }

    public void onLoadingTimeOutError(AdChainLink adChain, SocketTimeoutException e) {
        callErrorsAsync(adChain, e, null, null, 301, false);
    }

    /**
     * The OnSubscribe body runs on an io thread once subscribe() is called, so every handler
     * returns at once. Any exception in the body is logged and swallowed, which also stops the
     * remaining calls of that run; for example, a failure while sending beacons means no detailed
     * errors are posted.
     */
    private static void callErrorsAsync(final AdChainLink adChain, final Throwable exception,
                                        final String vastXml, final TimeLogger timings,
                                        final int errorCode, final boolean callAllBeacons) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    if (callAllBeacons) {
                        callAllBeaconErrors(adChain, errorCode);
                    } else {
                        callTopBeaconErrors(adChain, errorCode);
                    }
                    // Detailed errors always go to the whole chain, whatever callAllBeacons says.
                    callAllDetailedErrors(adChain, exception, vastXml, timings, errorCode);
                } catch (Exception e) {
                    LogTv.e(this, e);
                }
                // The body emits nothing; unsubscribing just ends the subscription once reporting
                // is done.
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Starts with the given link itself and then visits each parent until getParent returns null.
     */
    private static void callAllDetailedErrors(AdChainLink adChain, Throwable exception,
                                              String vastXml, TimeLogger timings, int errorCode) {
        AdChainLink currentLink = adChain;
        while (currentLink != null) {
            callTopDetailedError(currentLink, exception, vastXml, timings, errorCode);
            currentLink = currentLink.getParent();
        }
    }

    private static void callTopDetailedError(AdChainLink adChain, Throwable exception,
                                             String vastXml, TimeLogger timings, int errorCode) {
        BaseCreativesContainer container = getTopCreativesContainer(adChain);
        // Any step of this extension path may be absent; a link missing one of them is skipped
        // without a report.
        if (container != null &&
                container.getExtensions() != null &&
                container.getExtensions().getTmExtension() != null &&
                container.getExtensions().getTmExtension().getRules() != null) {
            String errorUrl = container.getExtensions().
                    getTmExtension().
                    getRules().
                    getDetailedError();
            // A null or empty detailed-error URL means this link gets no detailed report.
            if (!TextUtils.isEmpty(errorUrl)) {
                AdHttpUtils.callDetailedError(errorCode, errorUrl,
                        new ErrorDetails.Builder()
                                .setException(exception)
                                .setVast(vastXml)
                                .setLoadingLog(timings)
                                .build());
            }
        }
    }

    private static void callAllBeaconErrors(AdChainLink adChain, int errorCode) {
        AdChainLink currentLink = adChain;
        while (currentLink != null) {
            callTopBeaconErrors(currentLink, errorCode);
            currentLink = currentLink.getParent();
        }
    }

    private static void callTopBeaconErrors(AdChainLink adChain, int errorCode) {
        BaseCreativesContainer container = getTopCreativesContainer(adChain);
        if (container != null) {
            // Each Error entry's URL goes to callError, which skips empty URLs and puts the code
            // in place of the error-code macro.
            for (com.talnemex.advertisement.xml.Error error : container.getErrors()) {
                AdHttpUtils.callError(errorCode, error.getUrl());
            }
        }
    }

    /**
     * Returns the InLine when present, otherwise the Wrapper, which may itself be null; a null
     * link or ad also gives null.
     */
    private static BaseCreativesContainer getTopCreativesContainer(AdChainLink adChain) {
        BaseCreativesContainer container = null;
        if (adChain != null) {
            AdData thisAd = adChain.getAd();
            if (thisAd != null) {
                InLine inLine = thisAd.getInLine();
                Wrapper wrapper = thisAd.getWrapper();
                if (inLine != null) {
                    container = inLine;
                } else {
                    container = wrapper;
                }
            }
        }
        return container;
    }
}
