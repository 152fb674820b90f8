/*
 * Immutable node pairing one parsed ad with the link it came from; getParent walks back along the
 * chain until null.
 */
package com.talnemex.advertisement.utils;

import com.talnemex.advertisement.xml.AdData;

public class AdChainLink {
    private final AdData mAd;
    private final AdChainLink mParent;

    public AdChainLink(AdData ad, AdChainLink parent) {
        mAd = ad;
        mParent = parent;
    }

    public AdData getAd() {
        return mAd;
    }

    public AdChainLink getParent() {
        return mParent;
    }
}
