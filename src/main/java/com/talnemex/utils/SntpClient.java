package com.talnemex.utils;

import android.os.SystemClock;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;

/**
 * Asks an NTP server for the time (through commons-net). After a successful requestTime,
 * getNtpTime is the server's time at the moment SystemClock.elapsedRealtime was
 * getNtpTimeReference.
 */
public class SntpClient {
    private long mNtpTime;
    private long mNtpTimeReference;

    /**
     * Blocks for up to timeout milliseconds; false when the server gives no answer.
     */
    public boolean requestTime(String host, int timeout) {
        final NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(timeout);
        try {
            final TimeInfo info = client.getTime(InetAddress.getByName(host));
            info.computeDetails();
            // With no offset nothing is stored, so the values from an earlier success stay.
            if (info.getOffset() == null) {
                return false;
            }
            // Taken right after the answer so that both values describe one moment;
            // elapsedRealtime is not moved by wall-clock changes.
            mNtpTimeReference = SystemClock.elapsedRealtime();
            // The offset is server minus local clock, e.g. local 1000 with offset 250 gives a
            // server time of 1250.
            mNtpTime = System.currentTimeMillis() + info.getOffset();
            return true;
        } catch (Exception e) {
            LogTv.e(this, e);
            return false;
        } finally {
            client.close();
        }
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }
}
