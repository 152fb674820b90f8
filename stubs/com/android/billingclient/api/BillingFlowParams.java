// A stand-in for com.android.billingclient 1.x (not served; billing is a host service, not rebuilt),
// not the library: the members InAppBilling calls. It answers unpaid: no purchases, unless a test sets some.
package com.android.billingclient.api;

/**
 * What a billing flow is to buy.
 */
public class BillingFlowParams {
    private String mSku;
    private String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
