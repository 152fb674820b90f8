package com.velsarix;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class R {
    public static final class raw
    {
        public static final int ca = 2131689472;
    }
}
