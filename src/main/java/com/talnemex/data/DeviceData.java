/*
 * Describes one device: its ids, type, model, OS, push token, vendor and market, all as public
 * mutable fields. isCurrentDevice compares device_id with the running application's device id.
 * equals and hashCode compare the nine string fields null-safely. remote_supported is left out of
 * both, so two records that differ only in that flag are equal.
 */
package com.talnemex.data;

import android.text.TextUtils;

import com.talnemex.app.TvApplication;

public class DeviceData {
    /**
     * Type constants; the constructor stores whatever type it is given without checking it against
     * these.
     */
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_TABLET = "tablet";
    public static final String TYPE_STB = "stb";
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_SMARTTV = "smarttv";
    public String id;
    public String device_id;
    public String type;
    public String model;
    public String os_name;
    public String os_version;
    public String push_token;
    public String vendor;
    public String market;
    /**
     * The constructor does not set this flag, so it starts false.
     */
    public boolean remote_supported;

    public DeviceData(final String aDeviceId,
                      final String aId,
                      final String aMarket,
                      final String aModel,
                      final String aOsName,
                      final String aOsVersion,
                      final String aPushToken,
                      final String aType,
                      final String aVendor) {
        device_id = aDeviceId;
        id = aId;
        market = aMarket;
        model = aModel;
        os_name = aOsName;
        os_version = aOsVersion;
        push_token = aPushToken;
        type = aType;
        vendor = aVendor;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a record with no device_id matches when the
     * application's id is also null.
     */
    public boolean isCurrentDevice() {
        return TextUtils.equals(TvApplication.getInstance().getDeviceId_2(), device_id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof DeviceData)) return false;

        DeviceData that = (DeviceData) o;

        // Each field check treats two nulls as equal and a null against a non-null as different.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (device_id != null ? !device_id.equals(that.device_id) : that.device_id != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (model != null ? !model.equals(that.model) : that.model != null) return false;
        if (os_name != null ? !os_name.equals(that.os_name) : that.os_name != null) return false;
        if (os_version != null ? !os_version.equals(that.os_version) : that.os_version != null)
            return false;
        if (push_token != null ? !push_token.equals(that.push_token) : that.push_token != null)
            return false;
        if (vendor != null ? !vendor.equals(that.vendor) : that.vendor != null) return false;
        return market != null ? market.equals(that.market) : that.market == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same nine fields as equals, with null
        // counted as 0, so equal records hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (device_id != null ? device_id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (os_name != null ? os_name.hashCode() : 0);
        result = 31 * result + (os_version != null ? os_version.hashCode() : 0);
        result = 31 * result + (push_token != null ? push_token.hashCode() : 0);
        result = 31 * result + (vendor != null ? vendor.hashCode() : 0);
        result = 31 * result + (market != null ? market.hashCode() : 0);
        return result;
    }
}
