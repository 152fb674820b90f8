/*
 * Maps the app's connection type to a numeric network type: 1 for "w", 0 for "o" or when no
 * application instance exists, and 2 for any other value.
 */
package com.talnemex.advertisement.utils;

import com.talnemex.advertisement.NetworkTypeResolver;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.DeviceIdUtils;

public class AdNetworkTypeResolver extends NetworkTypeResolver {
    @Override
    public int getNetworkType() {
        ApplicationBase app = ApplicationBase.getInstance();
        if (app == null) {
            return 0;
        }

        switch (DeviceIdUtils.getConnectionType(app)) {
            case "w":
                return 1;
            case "o":
                return 0;
            default:
                return 2;
        }
    }
}
