// A stand-in for com.android.billingclient 1.x (not served; billing is a host service, not rebuilt),
// not the library: the members InAppBilling calls. It answers unpaid: no purchases, unless a test sets some.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection to the store. The store here holds no purchases; a billing flow ends as cancelled by
 * the user unless a test has set a purchase of that SKU.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private static List<Purchase> sPurchasesForTests = Collections.emptyList();

    /**
     * For tests only: the purchases the store answers with from now on.
     */
    public static void setPurchasesForTests(List<Purchase> purchases) {
        sPurchasesForTests = new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        // This stub succeeds at once, on the caller's thread; the library binds to the store's
        // service first.
        mReady = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Returns OK at once; the outcome reaches the listener afterwards on the main thread.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : sPurchasesForTests) {
            if (purchase.getSku().equals(params.getSku())) bought.add(purchase);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bought.isEmpty()) {
                    mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    mListener.onPurchasesUpdated(BillingResponse.OK, bought);
                }
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // This stub ignores skuType and returns every test purchase; the library returns only
        // purchases of that type.
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(sPurchasesForTests));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
