// A stand-in for Crashlytics and Fabric (not served; a crash-report service, not rebuilt), not the
// library: the members libtvcrashlytics calls. Reports go to the device log.
package io.fabric.sdk.android;

/**
 * A service Fabric starts.
 */
public abstract class Kit {
    /**
     * Called once by Fabric.with.
     */
    protected abstract void onStart();
}
