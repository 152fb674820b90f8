package com.talnemex.phoneformat;

public final class R {
    public static final class string {
        public final static int phone_country_code = 2131755672;
    }
}
