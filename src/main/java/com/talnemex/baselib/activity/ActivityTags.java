/*
 * Shared string constants naming screens and fragments; each is a short, distinct value that can
 * be used as a tag or key across the app.
 */
package com.talnemex.baselib.activity;

public class ActivityTags {

    public final static String MAIN = "main";
    public final static String PREFERENCES = "pref";
    public final static String PLAYER = "player";
    public final static String FRAGMENT_PLAYER = "fragment_player";

    public final static String DETAILS = "details";
    public final static String AUTHDIALOG = "authdialog";
    public final static String CUSTOM_CONTAINER = "custom_container";
    public final static String FRAGMENT_WEB_VIEW = "fragment_web_view";
    public static final String REGISTRATION = "reg";
    public static final String EULA = "eula";

}
