/*
 * Callback that receives a URL whose content should be shown.
 */
package com.talnemex.advertisement;

public interface ContentLauncher {
    void showContent(String url);
}
