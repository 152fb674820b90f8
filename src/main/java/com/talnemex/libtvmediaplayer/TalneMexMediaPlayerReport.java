/*
 * Collects a text log of one playback session and passes it to network testing and Bugsnag. init
 * decides whether a log is kept at all. setDataSource, onPrepared, onInfo and onVideoSizeChanged
 * append timed events, while onNotify records quality samples, writing the first twenty at once
 * and keeping a rolling tail of the latest twenty. makeReport adds that tail a single time.
 * sendImpl, reached from send or onError, adds a footer, sends the text and drops the buffer, so
 * every method does nothing until init runs again.
 */
package com.talnemex.libtvmediaplayer;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.velsarix.MediaPlayerNativeException;
import com.talnemex.baselib.app.BugsnagBase;
import com.talnemex.libtvmediaplayer.verification.network.NetworkTest;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class TalneMexMediaPlayerReport {
    private static final int REPORT_CAPACITY = 1024;
    private static final int REPORT_QOS_CAPACITY = 20;
    /**
     * Static, so the five-minute limit on QOS notifications is shared by every report instance in
     * the process.
     */
    private static long mQOSExpirationTime;
    private static final long PLAYER_QOS_EXPIRATION_TIME_MS = 5 * 60 * 1000;

    /**
     * hh gives a 12-hour clock, so 14:05 prints as 02:05; QOSRow uses this same formatter.
     */
    private final SimpleDateFormat mTimestampFormat = new SimpleDateFormat("[hh:mm:ss.SSS] ");
    private StringBuilder mBuffer = null;
    private long mMeasureTime = 0;
    private long mStartTime = 0;
    private long mQOSCounter = 0;
    private float mTrafficMb = 0;
    private LinkedList<QOSRow> mQOSQueue = new LinkedList<QOSRow>();
    private boolean mReportDone = false;
    private int mBufferingTimeSecPerHour = 0;

    public TalneMexMediaPlayerReport() {
        mQOSQueue.add(new QOSRow());
    }

    @Override
    public String toString() {
        makeReport();

        return mBuffer != null ? mBuffer.toString() : null;
    }

    public void init() {
        mBuffer = null;
        mReportDone = false;
        mQOSCounter = 0;
        mTrafficMb = 0;
        mQOSQueue.clear();
        mQOSQueue.add(new QOSRow());

        mBufferingTimeSecPerHour = 0;

        // Without the native player or any reason to report, the buffer stays null and the session
        // records nothing.
        if (!PlayerUtils.isNativeSelected() || !isNeedReport())
            return;

        mBuffer = new StringBuilder();
        mBuffer.ensureCapacity(REPORT_CAPACITY);
    }

    public void onNotify(@NonNull PlayerQOS qos) {
        if (mBuffer == null || mReportDone)
            return;

        // Keeps only the latest value, which send passes on as buffering seconds per hour.
        mBufferingTimeSecPerHour = qos.mBufferingTimeSec;
        // Converts bytes to megabytes; for example, 3,145,728 bytes adds 3.0.
        mTrafficMb += qos.mNetDownloadBytes / 1024F / 1024F;

        // Post-increment: the first call compares 0 and stores index 1, so samples 1 to 20 reuse
        // the first row and are written at once.
        if (mQOSCounter++ < REPORT_QOS_CAPACITY) {
            QOSRow v = mQOSQueue.getFirst();

            v.set(qos, mQOSCounter, mTrafficMb);
            v.append(mBuffer);
        } else {
            QOSRow v;

            // From sample 21 on, rows are queued; once the queue holds twenty, the oldest row is
            // taken and refilled, so at sample 40 it holds samples 21 through 40.
            if (mQOSQueue.size() >= REPORT_QOS_CAPACITY)
                v = mQOSQueue.poll();
            else
                v = new QOSRow();

            v.set(qos, mQOSCounter, mTrafficMb);
            mQOSQueue.add(v);
        }
    }

    public void send() {
        makeReport();

        sendImpl(mBufferingTimeSecPerHour);
    }

    public void setDataSource(String url) {
        if (mBuffer == null)
            return;

        appendTimestamp();
        mBuffer.append("setDataSource: " + url + "\n");

        mMeasureTime = System.currentTimeMillis();
    }

    public void onPrepared(TalneMexMediaPlayerNative player) {
        if (mBuffer == null)
            return;

        if (player.getPlayerType() == 1)
            setReady();

        appendTimestamp();
        // Time since setDataSource; the clock then restarts so later entries measure from
        // preparation.
        mBuffer.append("Prepared + " + (System.currentTimeMillis() - mMeasureTime) + "(ms)\n");

        mMeasureTime = System.currentTimeMillis();

        for (PlayerTrackInfo info : player.getTracks()) {
            appendTimestamp();
            mBuffer.append(info.toString() + "\n");
        }
    }

    public void onError(int what, int extra, StringBuilder errorLog, boolean forceMediaPlayerLog) {
        if (mBuffer == null)
            return;

        if (forceMediaPlayerLog) {
            // Forcing drops everything logged so far and keeps only the given error log.
            mBuffer.setLength(0);
        }
        mBuffer.append(errorLog);

        mBuffer.append("\nError: (what: " + what + " extra: " + extra + ")\n");

        sendImpl(-1);
    }

    public void onInfo(int what, int extra) {
        // decoder started successfully; extra tells video (0) or audio
        if (what == -1300) {
            setReady();

            if (mBuffer != null) {
                appendTimestamp();
                mBuffer.append("Decoder ").append(extra == 0 ? "video" : "audio")
                        .append(" success + ")
                        .append((System.currentTimeMillis() - mMeasureTime) + "(ms)\n");
            }
        }
    }

    public void onVideoSizeChanged(int width, int height) {
        if (mBuffer == null)
            return;

        appendTimestamp();
        mBuffer.append("VideoSizeChanged + " +
                (System.currentTimeMillis() - mMeasureTime) + "(ms) " + width
                + "x" + height + " \n");
    }

    private void setReady() {
        mStartTime = System.currentTimeMillis();
    }

    private void sendImpl(int bufferingTimeSec) {
        if (mBuffer == null)
            return;

        mBuffer.append("\nHas player info: " + String.valueOf(PlayerUtils.hasPlayerInfo()));
        mBuffer.append("\nBuffering time: " + String.valueOf(bufferingTimeSec) + "(sec per hour)\n");

        String report = mBuffer.toString();

        if ((PlayerUtils.getQOSBufferingThreshold() > 0 && PlayerUtils.isQOSEnabled(bufferingTimeSec))
            || PlayerUtils.isNeedReport())
            NetworkTest.start(report, PlayerUtils.isNeedReport());

        // Explicit or player-info reports always go out. Otherwise a QOS notice needs a qualifying
        // buffering time and five minutes since the last one, so a notice sent at time T blocks
        // others until T + 300000 ms.
        if (PlayerUtils.isNeedReport() || PlayerUtils.hasPlayerInfo()) {
            LibraryInit.bugsnagNotify(MediaPlayerNativeException.report(), report,
                    BugsnagBase.Severity.INFO, true);
        } else if (PlayerUtils.isQOSEnabled(bufferingTimeSec) && System.currentTimeMillis() > mQOSExpirationTime) {
            LibraryInit.bugsnagNotify(MediaPlayerNativeException.qos(), report,
                    BugsnagBase.Severity.INFO, true);

            mQOSExpirationTime = System.currentTimeMillis() + PLAYER_QOS_EXPIRATION_TIME_MS;
        }

        // Clearing the flag and the buffer makes each session send at most once.
        PlayerUtils.needReport(false);
        mBuffer = null;
    }

    private boolean isNeedReport() {
        return PlayerUtils.hasPlayerInfo() || PlayerUtils.isQOSEnabled() ||
            PlayerUtils.isNeedReport();
    }

    private void makeReport() {
        // The summary is appended only once per session, even if toString and send are both
        // called.
        if (mBuffer == null || mReportDone || mQOSQueue.isEmpty())
            return;

        mBuffer.append("...................\n");
        for (QOSRow v : mQOSQueue)
            v.append(mBuffer);

        // This flag also stops onNotify, so calling toString ends sample collection.
        mReportDone = true;
    }

    private void appendTimestamp() {
        if (mBuffer != null)
            mBuffer.append(mTimestampFormat.format(new Date()));
    }

    private class QOSRow {
        private PlayerQOS mValue = new PlayerQOS();
        private float mTrafficMb = 0;
        private long mIndex = 0;
        private String mTimestamp;

        public void set(@NonNull PlayerQOS value, long index, float trafficMb) {
            // Copies the sample, because the caller's PlayerQOS object is reused.
            mValue.set(value);
            mIndex = index;
            mTrafficMb = trafficMb;
            // Stamped when the sample is recorded, not when the report is printed.
            mTimestamp = mTimestampFormat.format(new Date());
        }

        public void append(StringBuilder sb) {
            if (mValue == null)
                return;

            sb.append(mTimestamp);
            sb.append(String.format("qos[%d]", mIndex));
            sb.append(String.format(" %.2f (mb) ", mTrafficMb));
            mValue.append(sb);
        }
    }
}
