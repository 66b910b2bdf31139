// Stand-in for Google Play Billing (com.android.billingclient.api, 7.x API): written from the app's calls.
// Every product asked for is answered, as a subscription with one offer at BillingClient.STAND_IN_PRICE.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId) {
        this.productId = productId;
        // Every id gets one subscription offer with one phase, even an in-app product, for which
        // Play Billing returns null offer details.
        this.offers = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId));
    }

    public String getProductId() { return productId; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken) { this.offerToken = offerToken; }

        public String getOfferToken() { return offerToken; }

        public PricingPhases getPricingPhases() { return phases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list = Collections.singletonList(new PricingPhase());

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        public String getFormattedPrice() { return BillingClient.STAND_IN_PRICE; }
    }
}
