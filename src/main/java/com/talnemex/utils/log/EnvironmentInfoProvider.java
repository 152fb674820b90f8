/*
 * Supplies app and device details for logging by reading them from the running application
 * instance and from the project's utility helpers on each call, with nothing cached. The billing
 * info is a fixed empty value rather than a lookup.
 */
package com.talnemex.utils.log;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.Util;

public class EnvironmentInfoProvider implements IEnvironmentInfoProvider {

    @Override
    public String getVersionName() {
        // Each getter that needs context fetches the application singleton at call time, so it
        // only works once that instance exists.
        return Util.getVersionNameFull(ApplicationBase.getInstance());
    }

    @Override
    public String getCoreVersionName() {
        return Util.getCoreVersionName(ApplicationBase.getInstance());
    }

    @Override
    public String getDeviceName() {
        return DeviceIdUtils.getDevice(ApplicationBase.getInstance());
    }

    @Override
    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    @Override
    public String getContentAuthoritySystemId() {
        return ApplicationBase.getInstance().getContentAuthoritySystemId();
    }

    @Override
    public String getBillingInfo() {
        return "";
    }
}
