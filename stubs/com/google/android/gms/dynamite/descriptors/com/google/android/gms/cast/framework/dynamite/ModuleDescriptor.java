// Stand-in for Google Play services' Cast framework module (a host program, not rebuilt here): names
// the local module that DynamiteModule loads when Play services itself is absent.
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.cast.framework.dynamite;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.cast.framework.dynamite";
    public static final int MODULE_VERSION = 1;
}
