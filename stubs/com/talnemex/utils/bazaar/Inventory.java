// A stand-in for the Cafe Bazaar in-app billing helper (the store app is a host service, not rebuilt):
// the members BazaarInAppBilling calls.
package com.talnemex.utils.bazaar;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns and has not consumed, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    Inventory(Iterable<Purchase> owned) {
        for (Purchase purchase : owned) {
            mPurchases.put(purchase.getSku(), purchase);
        }
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
