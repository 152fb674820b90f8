/*
 * Opens a URL in a web view for DefaultContentLauncher.
 */
package com.talnemex.advertisement;

public interface WebViewLauncher {
    void launchWebView(String url);
}
