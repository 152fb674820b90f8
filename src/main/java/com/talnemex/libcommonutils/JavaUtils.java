package com.talnemex.libcommonutils;

import android.text.TextUtils;

import com.talnemex.utils.LogTv;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JavaUtils {
    private static final String TAG = JavaUtils.class.getName();

    private static final String HASH_ALGORITHM_MD5 = "MD5";
    private static final String HASH_ALGORITHM_SHA1 = "SHA-1";

    public static String md5hash(String text) {
        return hashWithAlgorithm(HASH_ALGORITHM_MD5, text);
    }

    public static String sha1hash(String text) {
        return hashWithAlgorithm(HASH_ALGORITHM_SHA1, text);
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, e.g. byte 0x0a becomes "0a";
     * null if the algorithm is unavailable. text must not be null, and its bytes use the platform
     * default charset.
     */
    public static String hashWithAlgorithm(String algorithm, String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(text.getBytes());
        byte bytes[] = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte theByte : bytes) {
            sb.append(Integer.toHexString((theByte >> 4) & 0x0f));
            sb.append(Integer.toHexString((theByte >> 0) & 0x0f));
        }
        return sb.toString();
    }

    /**
     * All throwable numeric parsing methods inside safe staff encapsulation
     *
     * @param str - String to parse
     * @param defValue default value to return on parse-related exceptions
     * @return integer, parsed from string
     */
    public static int parseInt(String str, int defValue){
        // Empty or null input returns defValue without logging.
        if (TextUtils.isEmpty(str)){
            return defValue;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException ex){
            LogTv.e(TAG, ex);
            return defValue;
        }
    }

    /**
     * All throwable numeric parsing methods inside safe staff encapsulation
     *
     * @param str - String to parse
     * @param defValue default value to return on parse-related exceptions
     * @return float, parsed from string
     */
    public static float parseFloat(String str, float defValue){
        // Empty or null input returns defValue without logging.
        if (TextUtils.isEmpty(str)){
            return defValue;
        }

        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException ex){
            LogTv.e(TAG, ex);
            return defValue;
        }

    }
    public static String getUriScheme(String uri){
        if (TextUtils.isEmpty(uri)){
            return "";
        }

        int mark = uri.indexOf(':');
        if (mark <= 0){
            return "";
        }

        return uri.substring(0, mark);
    }
}
