/*
 * Contract for registering one result listener per request code and removing it by that code.
 */
package com.talnemex.baselib.activity;

public interface ActivityResultRegisterable {

    public void registerActivityResultListener(int requestCode, OnActivityResultListener l);

    public void unregisterActivityResultListener(int requestCode);

}
