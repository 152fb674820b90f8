/*
 * Represents a device class (phone, tablet, TV or set-top box) as an int index into a matching
 * string array and carries it through a Parcel. parse maps the string form back to an index, and
 * calculate delegates detection to a static, replaceable calculator. The default calculator
 * decides between phone and tablet only, using one hard-coded model name, the configured
 * screen-size class and the user agent.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseParcelable;

public class DeviceType extends BaseParcelable {
    private static final String PREF_KEY_USER_AGENT = "user_agent_key";
    public static final int PHONE = 0;
    public static final int TABLET = 1;
    public static final int TV = 2;
    public static final int STB = 3;

    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_TABLET = "tablet";
    public static final String TYPE_TV = "tv";
    public static final String TYPE_STB = "stb";

    /**
     * Order must match the int constants, since getType and toString index this array with
     * mDeviceType.
     */
    private static final String[] TYPES = { TYPE_PHONE, TYPE_TABLET, TYPE_TV, TYPE_STB };

    /**
     * Shared by every calculate call; setTypeCalculator swaps it for the whole process.
     */
    private static DeviceTypeCalculator sDeviceTypeCalculator = new DefaultTypeCalculator();

    private final int mDeviceType;

    /**
     * Any int is accepted, but values outside 0–3 make getType and toString throw
     * ArrayIndexOutOfBoundsException.
     */
    public DeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Reads the single int written by writeToParcel, so both must stay in the same order and type.
     */
    private DeviceType(Parcel in) {
        mDeviceType = in.readInt();
    }

    public String getType() {
        return TYPES[mDeviceType];
    }

    public boolean isPhone() {
        return mDeviceType == PHONE;
    }

    public boolean isTablet() {
        return mDeviceType == TABLET;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }

        @Override
        public DeviceType createFromParcel(Parcel in) {
            return new DeviceType(in);
        }
    };


    public static void setTypeCalculator(DeviceTypeCalculator deviceTypeCalculator) {
        sDeviceTypeCalculator = deviceTypeCalculator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDeviceType);
    }

    @Override
    public String toString() {
        return TYPES[mDeviceType];
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Depends only on mDeviceType, which keeps it consistent with equals below.
        return prime + mDeviceType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceType other = (DeviceType) obj;
        return mDeviceType == other.mDeviceType;
    }

    public static final DeviceType parse(String type) {
        final int types = TYPES.length;
        for (int i = 0; i < types; i++) {
            if (TextUtils.equals(TYPES[i], type)) {
                return new DeviceType(i);
            }
        }
        // Unknown or null text falls back to PHONE, so parse never returns null.
        return new DeviceType(PHONE);
    }

    public static final DeviceType calculate(Context context) {
        return sDeviceTypeCalculator.calculate(context);
    }

    private static final class DefaultTypeCalculator implements DeviceTypeCalculator {

        @Override
        public DeviceType calculate(Context context) {
            // This one model is forced to TABLET before the screen-size check.
            if (TextUtils.equals(Build.DEVICE, "GT-P1000")) {
                return new DeviceType(TABLET);
            }

            // The mask keeps only the size-class bits of screenLayout, so the comparisons below
            // work on the size class alone.
            final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return new DeviceType(TABLET);
            } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                String uAgent = UserAgent.getInstance(context).getAsString();
                // For a large screen the user agent decides: one containing "Mobile " is a phone,
                // and anything else, including an empty agent, is a tablet.
                if (!TextUtils.isEmpty(uAgent) && uAgent.contains("Mobile ")) {
                    return new DeviceType(PHONE);
                } else {
                    return new DeviceType(TABLET);
                }
            } else {
                return new DeviceType(PHONE);
            }
        }
    }

    public interface DeviceTypeCalculator {
        DeviceType calculate(Context context);
    }
}
