// Stand-in for Google Play Billing (com.android.billingclient.api, 7.x API): written from the app's calls.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> products;

    private BillingFlowParams(List<ProductDetailsParams> products) { this.products = products; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> products;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        /**
         * No check here, whereas Play Billing rejects an empty product list.
         */
        public BillingFlowParams build() { return new BillingFlowParams(products); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) { this.productDetails = productDetails; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * The offer token is dropped, whereas Play Billing keeps it and requires one for a
             * subscription product.
             */
            public Builder setOfferToken(String offerToken) { return this; }

            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
