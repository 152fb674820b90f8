package com.talnemex.utils;

import android.os.Build;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading incoming SMS.
 */
public final class SmsUtil {
    private static final Pattern CODE = Pattern.compile("\\d+");

    private SmsUtil() {
    }

    /**
     * format is the "format" extra of the SMS_RECEIVED broadcast (3gpp or 3gpp2); it is used from
     * API 23 on.
     */
    public static SmsMessage createMessageFromPdu(byte[] pdu, String format) {
        // The overload that takes a format exists only from API 23; below it, or with no format,
        // the one-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && format != null) {
            return SmsMessage.createFromPdu(pdu, format);
        }
        return SmsMessage.createFromPdu(pdu);
    }

    /**
     * The first run of digits in the message, e.g. "1234" in "Your code: 1234"; "" when there is
     * none.
     */
    public static String findCode(String message) {
        // A null message throws here, and \d matches only ASCII digits.
        final Matcher matcher = CODE.matcher(message);
        return matcher.find() ? matcher.group() : "";
    }
}
