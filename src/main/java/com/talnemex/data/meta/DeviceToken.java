package com.talnemex.data.meta;

/**
 * The token the server issues when this device registers; it is sent with every request.
 */
public class DeviceToken {
    /**
     * Set only by deserialization; null when the answer lacks it.
     */
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }
}
