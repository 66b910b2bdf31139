// Stand-in for Google Play Billing (com.android.billingclient.api, 7.x API): written from the app's calls.
// Purchases exist only when a test records one (BillingClient.recordPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
        private PurchaseState() {}
    }

    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;
    volatile boolean acknowledged;

    Purchase(String productId, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /**
     * Always PURCHASED here, whereas Play Billing also reports PENDING for purchases not yet paid.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public boolean isAcknowledged() { return acknowledged; }

    public String getPurchaseToken() { return purchaseToken; }

    public long getPurchaseTime() { return purchaseTime; }

    public List<String> getProducts() {
        List<String> l = new ArrayList<>();
        l.add(productId);
        return l;
    }

    public ArrayList<String> getSkus() { return new ArrayList<>(getProducts()); }
}
