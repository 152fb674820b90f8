// A stand-in for the Cafe Bazaar in-app billing helper (the store app is a host service, not rebuilt):
// the members BazaarInAppBilling calls. It answers unpaid: a purchase flow ends as cancelled by the user
// unless a test has set a purchase of that SKU.
package com.talnemex.utils.bazaar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection to the store. Answers reach the listeners afterwards on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static List<Purchase> sPurchasesForTests = Collections.emptyList();
    /** Bought and not yet consumed, by SKU. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();

    /**
     * For tests only: the purchases the store completes from now on; the owned ones are forgotten.
     */
    public static synchronized void setPurchasesForTests(List<Purchase> purchases) {
        sPurchasesForTests = new ArrayList<>(purchases);
        sOwned.clear();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;

    /**
     * Context and key are ignored in this stub, unlike IabHelper, which keeps the public key to
     * verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Setup always succeeds in this stub without binding to any service, unlike IabHelper, which
     * binds to the store's billing service and reports a failure when it cannot.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone();
        final Inventory inventory;
        synchronized (IabHelper.class) {
            inventory = new Inventory(new ArrayList<>(sOwned.values()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * This stub starts no activity and ignores act and requestCode; it posts the result itself,
     * unlike IabHelper, which launches the store's purchase screen and delivers the result through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        checkSetupDone();
        Purchase bought = null;
        synchronized (IabHelper.class) {
            for (Purchase purchase : sPurchasesForTests) {
                if (purchase.getSku().equals(sku)) {
                    bought = purchase;
                    sOwned.put(sku, purchase);
                }
            }
        }
        final Purchase purchase = bought;
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone();
        final boolean owned;
        synchronized (IabHelper.class) {
            owned = sOwned.remove(purchase.getSku()) != null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, owned
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
            }
        });
    }

    private void checkSetupDone() {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    private void post(Runnable task) {
        mHandler.post(task);
    }
}
