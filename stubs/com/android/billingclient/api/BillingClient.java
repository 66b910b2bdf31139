// Stand-in for Google Play Billing (com.android.billingclient.api, 7.x API): written from the app's calls.
// No Play Store here: setup and queries answer OK, no purchase exists unless a test records one with
// recordPurchaseForTest, and the purchase flow answers USER_CANCELED for every product not so recorded.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
        public static final int ITEM_ALREADY_OWNED = 7;
        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
        private ProductType() {}
    }

    /** Price every product is answered with. */
    public static final String STAND_IN_PRICE = "US$4.99";

    private static final List<Purchase> recorded = Collections.synchronizedList(new ArrayList<>());

    /** Test-only hook: a purchase of productId that queries return and the purchase flow delivers. */
    public static Purchase recordPurchaseForTest(String productId) {
        Purchase p = new Purchase(productId, "token-" + productId + "-" + recorded.size(), System.currentTimeMillis());
        recorded.add(p);
        return p;
    }

    /** Test-only hook: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        recorded.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener and no pending purchases enabled, where Play Billing's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in: no Play Store");
    }

    public void startConnection(BillingClientStateListener l) {
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Does nothing here, so later calls still answer OK, whereas Play Billing fails calls made
     * after the connection ends.
     */
    public void endConnection() {}

    /**
     * Answers every id asked for without checking its type, whereas Play Billing returns only
     * products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.productId));
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        queryPurchasesAsync(params.productType, l);
    }

    /**
     * The product type is ignored, so both INAPP and SUBS queries list every recorded purchase,
     * whereas Play Billing filters by type.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(recorded);
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        synchronized (recorded) {
            for (BillingFlowParams.ProductDetailsParams d : params.products)
                for (Purchase p : recorded)
                    if (p.getProducts().contains(d.productDetails.getProductId())) bought.add(p);
        }
        BillingResult r = result(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        if (listener != null) main.post(() -> listener.onPurchasesUpdated(r, bought.isEmpty() ? null : bought));
        return r;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        synchronized (recorded) {
            for (Purchase p : recorded) if (p.getPurchaseToken().equals(params.purchaseToken)) p.acknowledged = true;
        }
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
