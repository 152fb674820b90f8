// A stand-in for Crashlytics and Fabric (not served; a crash-report service, not rebuilt), not the
// library: the members libtvcrashlytics calls. Reports go to the device log.
package com.crashlytics.android.core;

/**
 * The crash reporting settings.
 */
public class CrashlyticsCore {
    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
