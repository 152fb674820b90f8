/*
 * Source of app version, device identity, content-authority and billing strings for log context.
 */
package com.talnemex.utils.log;

public interface IEnvironmentInfoProvider {
    String getVersionName();
    String getCoreVersionName();
    String getDeviceId();
    String getDeviceName();
    String getContentAuthoritySystemId();
    String getBillingInfo();
}
