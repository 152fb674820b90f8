/*
 * Asks the app to open a web target by sending a local broadcast with action .handle_web_target,
 * the target string and default_browser set to false.
 */
package com.talnemex.advertisement.utils;

import android.content.Intent;

import com.talnemex.advertisement.WebViewLauncher;
import com.talnemex.utils.TvLocalBroadcastManager;

public class DefaultWebViewLauncher implements WebViewLauncher {

    @Override
    public void launchWebView(String target) {
        Intent handleTarget = new Intent(".handle_web_target");
        handleTarget.putExtra("target", target);
        handleTarget.putExtra("default_browser", false);
        TvLocalBroadcastManager.getInstance().sendBroadcast(handleTarget);
    }
}
