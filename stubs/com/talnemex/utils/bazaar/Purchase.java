// A stand-in for the Cafe Bazaar in-app billing helper (the store app is a host service, not rebuilt):
// the members BazaarInAppBilling calls.
package com.talnemex.utils.bazaar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store signed it: its JSON (the SKU under "productId") and the signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mSku = new JSONObject(jsonPurchaseInfo).optString("productId");
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
