// A stand-in for com.android.billingclient 1.x (not served; billing is a host service, not rebuilt),
// not the library: the members InAppBilling calls. It answers unpaid: no purchases, unless a test sets some.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
