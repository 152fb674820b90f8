/*
 * Contract for showing one ad at a position and cleaning up after it.
 */
package com.talnemex.advertisement.ui;

import com.talnemex.advertisement.data.Ad;

public interface AdPresenter {
    void showAd(Ad ad, int position);
    void onAdComplete();
}
