/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.talnemex.kanape;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.talnemex.kanape.permission.C2D_MESSAGE";
    }
}
