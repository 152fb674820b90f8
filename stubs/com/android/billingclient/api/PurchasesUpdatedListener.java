// A stand-in for com.android.billingclient 1.x (not served; billing is a host service, not rebuilt),
// not the library: the members InAppBilling calls. It answers unpaid: no purchases, unless a test sets some.
package com.android.billingclient.api;

import java.util.List;

/**
 * Gets the outcome of a billing flow; the list is null when nothing was bought.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
