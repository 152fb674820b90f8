/*
 * Read-only holder of a profile's switch code, which is null when unset.
 */
package com.talnemex.data;

public class ProfileMetadata {
    private String profile_switch_code;

    public String getProfileSwitchCode() {
        return profile_switch_code;
    }
}
