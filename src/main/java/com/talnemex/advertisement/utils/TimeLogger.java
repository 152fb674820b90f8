/*
 * Records one timer per VAST request, tagged with the requesting ad's id when a chain and ad are
 * given, and renders all timers as a newline-separated text log. Callers keep the returned Timer
 * and call onComplete when its load finishes.
 */
package com.talnemex.advertisement.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.advertisement.xml.AdData;

import java.util.ArrayList;

import okhttp3.HttpUrl;

public class TimeLogger {

    private final ArrayList<Timer> mTimers = new ArrayList<>();

    public Timer startLoadingVast(@NonNull HttpUrl url, @Nullable AdChainLink adChain) {
        String id = null;
        if (adChain != null) {
            AdData ad = adChain.getAd();
            if (ad != null) {
                id = ad.getId();
            }
        }
        Timer timer = new Timer(url, id);
        mTimers.add(timer);
        return timer;
    }

    /**
     * Each timer gives one line, for example "id=null, loading time=250ms, url=…", in the order
     * the timers were started.
     */
    public String createLog() {
        StringBuilder addingLog = new StringBuilder();
        for (Timer timer : mTimers) {
            addingLog.append(timer.toString()).append("\n");
        }
        return addingLog.toString();
    }

    public static final class Timer {
        private String mAdId;
        private HttpUrl mUrl;
        private final long mStartTime;
        private long mEndTime;

        public Timer(HttpUrl url, String id) {
            mUrl = url;
            mAdId = id;
            mStartTime = System.currentTimeMillis();
        }

        public void onComplete() {
            mEndTime = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            // mEndTime of 0 marks a timer whose onComplete never ran; for example, start 1000 and
            // end 1250 give 250ms.
            String loadingTime = mEndTime != 0 ? String.valueOf(mEndTime - mStartTime) + "ms" : "undefined";
            return "id=" + mAdId + ", loading time=" + loadingTime + ", url=" + mUrl;
        }
    }
}
