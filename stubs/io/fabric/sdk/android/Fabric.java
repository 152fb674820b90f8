// A stand-in for Crashlytics and Fabric (not served; a crash-report service, not rebuilt), not the
// library: the members libtvcrashlytics calls. Reports go to the device log.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts the kits.
 */
public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Starts the kits on every call and returns a new Fabric, where Fabric starts kits only
        // once.
        for (Kit kit : kits) {
            kit.onStart();
        }
        return new Fabric();
    }
}
