/*
 * Callbacks for an ad preparing, starting and completing.
 */
package com.talnemex.advertisement;

public interface AdStateListener {
    void onStartAd();
    void onCompleteAd();
    void onPreparingAd();
}
