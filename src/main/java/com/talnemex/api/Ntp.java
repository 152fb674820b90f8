/*
 * Keeps the offset between the device clock and an SNTP server's time so callers can read
 * corrected time. The server name comes from a string resource and is replaced when the async
 * config supplies a non-empty one. getCurrentTimeMillis answers at once with the last known
 * offset, and starts a refresh through getTimeOffset and requestNtpDiffSync on the io scheduler
 * when that offset is 20 minutes old or more. Until the first successful sync the offset is 0, so
 * the plain device clock is returned.
 */
package com.talnemex.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talnemex.lib.R;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SntpClient;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.items.ConfigItem;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class Ntp {
    /**
     * Created lazily in getInstance without synchronization.
     */
    private static Ntp mInstance;
    private static final long MIN_NTP_UPDATE_INTERVAL_MS = 20 * 60 * 1000;

    private long mCurrentNtpOffset;
    private volatile long mLastNtpUpdateTime;
    private String mNtpServer;

    public Ntp(Context context) {
        mNtpServer = context.getString(R.string.default_ntp_server);
        final ConfigManager configManager = ConfigManager.getInstance();
        configManager.getConfigAsync().subscribe(new SuppressErrorSubscriber<ConfigItem>() {
            @Override
            public void call(ConfigItem configItem) {
                final String ntpServer = configItem.getNtpServer();
                if (!TextUtils.isEmpty(ntpServer)) {
                    mNtpServer = ntpServer;
                }
            }
        });
    }

    public static Ntp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Ntp(context);
        }
        return mInstance;
    }

    public Observable<Long> getTimeOffset() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> s) {
                try {
                    if (!s.isUnsubscribed()) {
                        // If requestNtpDiffSync throws, the error is only logged, and the
                        // subscriber gets neither onError nor completion.
                        s.onNext(requestNtpDiffSync());
                        s.onCompleted();
                    }
                } catch (Exception e) {
                    LogTv.e(Ntp.this, e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public long getCurrentTimeMillis() {
        if (!isCurrentOffsetValid()) { // refresh the offset in background
            updateDiffAsync();
        }
        // The offset is device time minus server time, so subtracting it gives server time. For
        // example, a device clock running 5000 ms fast stores 5000.
        return System.currentTimeMillis() - mCurrentNtpOffset;
    }

    private long requestNtpDiffSync() {
        if (isCurrentOffsetValid()) {
            return mCurrentNtpOffset;
        }
        final SntpClient sntpClient = new SntpClient();
        if (sntpClient.requestTime(mNtpServer, 10000)) {
            // Adds the time elapsed since the server reading, measured on the monotonic clock, so
            // a change to the device clock in between does not skew the result.
            final long ntpTime = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
            mCurrentNtpOffset = System.currentTimeMillis() - ntpTime;
            mLastNtpUpdateTime = System.currentTimeMillis();
            return mCurrentNtpOffset;
        } else {
            // On failure the stored offset and update time stay as they were, so the next call
            // tries again.
            return 0;
        }
    }

    private boolean isCurrentOffsetValid() {
        final long cuttentTimeMillis = System.currentTimeMillis();
        // Also invalid when the device clock is at or before the last update, for example after it
        // was set back, which forces a new sync.
        return cuttentTimeMillis > mLastNtpUpdateTime &&
                cuttentTimeMillis - mLastNtpUpdateTime < MIN_NTP_UPDATE_INTERVAL_MS;
    }

    private void updateDiffAsync() {
        // The emitted value is ignored; the subscription only serves to update the stored offset.
        getTimeOffset().subscribe(new SuppressErrorSubscriber<Long>() {
            @Override
            public void call(Long aLong) {
            }
        });
    }
}
