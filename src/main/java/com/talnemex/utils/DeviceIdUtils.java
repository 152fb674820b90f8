/*
 * Builds device identifiers and descriptive strings from Android system services, shell
 * properties, network interfaces and default SharedPreferences. getDeviceId picks one of two
 * schemes from a resource integer. The newer scheme caches a hash of the Android ID, serial number
 * and two MAC addresses. The legacy scheme joins a hashed fallback ID with a hashed IMEI, and
 * caches both raw values in preferences. Helpers also report the screen-based device string, the
 * GSM cell, the connection type and phone-state listening, and several of them use the text
 * "empty" as their "not found" marker.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtils {
    private static final String DEVICE_ID = "device_id";
    private static final String IMEI = "imei";
    private static final String PREF_DEVICE_ID_V_2 = "pref_device_id_v2";
    private static final String VALUE_EMPTY = "empty";

    private static final String DEFAULT_ETH = "eth0";
    private static final String DEFAULT_WLAN = "wlan0";

    public static String getDeviceId() {
        return getDeviceId(ApplicationBase.getInstance());
    }

    public static String getDeviceId(Context context) {
        // Any resource value other than 1 selects the V2 scheme.
        return context.getResources().getInteger(R.integer.device_id_version) == 1 ? getDeviceIdV1(context) : getDeviceIdV2(context);
    }

    @NonNull
    private static String getDeviceIdV2(final Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Computed once and stored, so later calls return the same value even if the inputs
        // change. commit() writes synchronously before the value is returned.
        String id = pref.getString(PREF_DEVICE_ID_V_2, VALUE_EMPTY);
        if (id.equals(VALUE_EMPTY)) {
            String serial = getSerialNumber();
            String aId = getAndroidId(context);
            String wMac = getMACAddress(DEFAULT_WLAN);
            String eMac = getMACAddress(DEFAULT_ETH);
            // Parts are joined with no separator. A null Android ID becomes the text "null", and a
            // MAC lookup that fails contributes "empty".
            id = Util.md5hash(aId + serial + wMac + eMac);
            pref.edit().putString(PREF_DEVICE_ID_V_2, id).commit();
        }
        return id;
    }

    public static String getAvailableMacAddress() {
        // Ethernet is tried before WLAN. The result is null when neither interface yields an
        // address, whether it came back as "" or as "empty".
        String macAddress = getMACAddress(DEFAULT_ETH);
        if (isEmptyMacAddress(macAddress)) {
            macAddress = getMACAddress(DEFAULT_WLAN);
        }

        if (isEmptyMacAddress(macAddress)) {
            return null;
        } else {
            return macAddress;
        }
    }

    private static boolean isEmptyMacAddress(String macAddress) {
        return TextUtils.isEmpty(macAddress) || VALUE_EMPTY.equals(macAddress);
    }

    @NonNull
    private static String getDeviceIdV1(final Context context) {
        final String deviceId = getFirstPartLegacyDeviceId(context);
        final String imeiHash = getImeiHash(context);
        // A null IMEI hash is appended as the text "null", giving for example "96354_null".
        final String rst = deviceId + imeiHash;
        LogTv.d("rst: " + rst);
        return rst;
    }

    @NonNull
    public static String getFirstPartLegacyDeviceId(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String id = pref.getString(DEVICE_ID, VALUE_EMPTY);
        // Fallback order is stored value, then Android ID, then WiFi MAC, then serial number. Each
        // step runs only while id is still "empty".
        if (id.equals(VALUE_EMPTY)) {
            String aId = getAndroidId(context);

            if (!TextUtils.isEmpty(aId)) {
                id = aId;
            }
            LogTv.d("aid: " + id);
        }
        if (id.equals(VALUE_EMPTY)) {
            String wfm = getWiFiMac(context);
            if (TextUtils.isEmpty(wfm)) {
                wfm = VALUE_EMPTY;
            }
            id = wfm;
            LogTv.d("wfm: " + id);
        }

        if (id.equals(VALUE_EMPTY)) {
            String snumber = getSerialNumber();
            // getSerialNumber reports failure as "empty", not null, so a failed lookup leaves id
            // as "empty" here as well.
            if (!TextUtils.isEmpty(snumber)) {
                id = snumber;
            }
        }
        // The raw value is saved even when it is "empty", so the lookups are repeated on the next
        // call until something is found.
        pref.edit().putString(DEVICE_ID, id).commit();

        if (id.equals(VALUE_EMPTY)) {
            id = "emulator_";
        } else {
            // Example: "abc".hashCode() is 96354, giving "96354_". Math.abs leaves
            // Integer.MIN_VALUE negative, so that one hash keeps a minus sign.
            id = String.valueOf(Math.abs(id.hashCode())) + "_";
        }
        return id;
    }

    @Nullable
    public static String getSerialNumber() {
        Process process = null;
        BufferedReader reader = null;
        String id = VALUE_EMPTY;
        try {
            // Runs the getprop shell command and reads only its first line of output; on an
            // exception the result stays "empty".
            process = Runtime.getRuntime().exec("getprop ro.serialno");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String got = reader.readLine();
            // An empty line is still taken as the result, so "" can be returned.
            if (got != null) {
                id = got;
            }
            LogTv.d("gtpr: " + id);
        } catch (IOException e) {
            // keep the default value
        } finally {
            // The reader is closed and the child process destroyed whether or not the read
            // succeeded.
            FileUtil.closeSilent(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return id;
    }

    private static String getWiFiMac(Context context) {
        final Context appContext = context.getApplicationContext();
        final WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return VALUE_EMPTY;
        }
        final WifiInfo wifiInf = wifiMan.getConnectionInfo();

        // getMacAddress itself may return null, which the caller treats the same as "empty".
        return wifiInf == null ? VALUE_EMPTY : wifiInf.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return MAC address string in format FF:FF:FF:FF:FF:FF, empty string if the interface has no
     * hardware address, or "empty" if the interface is not found or an error occurs
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // A null name matches every interface, so the first interface listed is used.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // %02X on a byte prints its unsigned value, so byte -1 becomes "FF:". The trailing
                // colon is removed below, giving "02:00:00:00:00:00" for that six-byte address.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // exceptions are ignored
        return VALUE_EMPTY;
    }

    public static String getUniqPlayId() {
        // Base-36 nanoTime is appended so that two calls on the same device give different IDs.
        return DeviceIdUtils.getDeviceId() + Long.toString(System.nanoTime(), 36);
    }


    public static String getDevice(int width, int height) {
        if (isBlackBerry()) {
            // BlackBerry always reports 640x480, whatever size is passed in.
            return Util.urlEncode(Build.MODEL) + "_640x480";
        } else {
            return Util.urlEncode(Build.MODEL) + "_" + width + "x" + height;
        }
    }

    public static String getDevice(DisplayMetrics dm) {
        return getDevice(dm.widthPixels, dm.heightPixels);
    }

    public static String getDevice(Context context) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return getDevice(dm);
    }

    @SuppressLint("MissingPermission")
    private static String getImeiHash(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String imeiHashNumber = pref.getString(IMEI, VALUE_EMPTY);
        // The raw IMEI is cached, not its hash, and the hash is recomputed below on every call.
        if (VALUE_EMPTY.equals(imeiHashNumber)) {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                try {
                    if (PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                        imeiHashNumber = telephonyManager.getDeviceId();
                        if (imeiHashNumber != null && !imeiHashNumber.isEmpty()) {
                            // Stored only when non-empty, so a later call tries again if the read
                            // failed or permission was missing.
                            pref.edit().putString(IMEI, imeiHashNumber).commit();
                        }
                    }
                } catch (Throwable thr) {
                    // Any failure, such as a SecurityException, is logged and leaves the value
                    // unset.
                    LogTv.e("DeviceIdUtils", thr);
                }
            }
        }
        // Null covers a missing service, missing permission, a null device ID or a thrown error;
        // otherwise the result is the decimal text of Math.abs(hashCode()).
        if (imeiHashNumber == null || VALUE_EMPTY.equals(imeiHashNumber)) {
            imeiHashNumber = null;
        } else {
            imeiHashNumber = String.valueOf(Math.abs(imeiHashNumber.hashCode()));
        }

        return imeiHashNumber;
    }

    public static boolean isBlackBerry() {
        return "qnx".equals(System.getProperty("os.name", ""));
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The GSM cell the device is in, or null when it is in none or may not be told (no location
     * permission).
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public static GsmCellLocation getGcmLocationInfo(Context context) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            final CellLocation location = telephony != null ? telephony.getCellLocation() : null;
            // A CDMA or other non-GSM cell location also gives null.
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * events are PhoneStateListener.LISTEN_* flags; LISTEN_NONE stops listening.
     */
    public static void listenPhoneState(Context context, PhoneStateListener listener, int events) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // Without a telephony service the call silently does nothing.
            telephony.listen(listener, events);
        }
    }

    public static String getConnectionType(Context context) {
        // Keeps only the first letter of the detailed code, so "m4" becomes "m" and the results
        // are "w", "m" or "o".
        return getConnectionTypeEx(context).substring(0, 1);
    }

    public static String getConnectionTypeEx(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Returns "w" for WiFi or WiMAX, "m" plus a generation suffix for mobile types, and
            // "o" for anything else or when no connected network exists.
            if (netInfo != null && netInfo.isAvailable() && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                final int ntype = netInfo.getType();
                final int subType = netInfo.getSubtype();

                if (ntype == ConnectivityManager.TYPE_WIFI || ntype == ConnectivityManager.TYPE_WIMAX) {
                    return "w";
                } else if (ntype == ConnectivityManager.TYPE_MOBILE || ntype == ConnectivityManager.TYPE_MOBILE_DUN || ntype == ConnectivityManager.TYPE_MOBILE_MMS || ntype == ConnectivityManager.TYPE_MOBILE_HIPRI || ntype == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    // Suffix per subtype: "g" for GPRS/CDMA, "e" for EDGE/EVDO_0, "3" for
                    // UMTS/EVDO_A, "h" for HSPA variants/EVDO_B and "4" for LTE. Any other mobile
                    // subtype gives plain "m".
                    if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                        return "mg";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                        return "me";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                        return "m3";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_HSPA || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSPAP || subType == TelephonyManager.NETWORK_TYPE_HSUPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        return "mh";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                        return "m4";
                    } else {
                        return "m";
                    }
                } else
                    return "o";
            }
        }
        return "o";
    }
}
