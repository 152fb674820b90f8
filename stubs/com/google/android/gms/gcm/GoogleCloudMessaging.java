// A stand-in for play-services-gcm and -iid (not served; a push service, not rebuilt), not the library:
// the members com.norvolin.tv.push.v2.gcm calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    /**
     * The scope of a token for push messages.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
