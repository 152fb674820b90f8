/*
 * Callback receiving the same request code, result code and data as an activity result.
 */
package com.talnemex.baselib.activity;

import android.content.Intent;

public interface OnActivityResultListener {

    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
