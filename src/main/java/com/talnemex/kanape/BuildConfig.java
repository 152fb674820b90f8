package com.talnemex.kanape;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talnemex.kanape";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "apiAllAppSmartphoneProd";
    public static final int VERSION_CODE = 21619;
    public static final String VERSION_NAME = "@string/app_core_version";
    // Field from product flavor: apiAll
    public static final String FLAVOR_api = "apiAll";
    // Field from product flavor: smartphone
    public static final String FLAVOR_client = "smartphone";
    // Field from product flavor: prod
    public static final String FLAVOR_environment = "prod";
    // Field from product flavor: app
    public static final String FLAVOR_type = "app";
}
