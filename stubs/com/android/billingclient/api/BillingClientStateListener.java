// Stand-in for Google Play Billing (com.android.billingclient.api, 7.x API): written from the app's calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
