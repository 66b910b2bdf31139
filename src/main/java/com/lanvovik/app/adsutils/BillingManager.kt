/*
 * Manages Google Play subscription billing: it loads subscription product details, can start a
 * purchase, acknowledges completed purchases and checks the purchases the user already owns.
 * initPurchase stores activatePlan and then connects. When setup succeeds, showProducts queries
 * the product details. The response refills productDetailsList, posts a price to formattedPrice
 * and, if activatePlan is set, opens the purchase flow for the first product. Purchases reported
 * to the client listener are acknowledged, which sets Const.isUserSubscribe and recreates the
 * activity. verifyInApp uses its own client to read owned subscriptions into the same flag.
 */
package com.lanvovik.app.adsutils

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanvovik.app.utils.Const

/**
 * The context alone builds the client, but launchPurchaseFlow dereferences activity with !!, so a
 * purchase started with activate true needs a non-null activity.
 */
class BillingManager(private val activity: Activity? = null, private val context: Context) {

    /**
     * Receives the formatted price of the first pricing phase of the first offer of the first
     * returned product. It is posted as null when any of those is absent.
     */
    var formattedPrice = MutableLiveData<String>()

    /**
     * Built during construction, with purchase updates routed to onBillingServiceResponse.
     */
    private var billingClient = setupBillingClient()
    /**
     * Reconnect attempts for establishBillingClient, capped at 10 over the lifetime of this
     * instance.
     */
    private var retryCountInConnection = 0
    /**
     * Reconnect attempts for verifyInApp, capped at 5.
     */
    var retryCountInApp = 0
    private val productDetailsList = ArrayList<ProductDetails>()
    /**
     * When true, the product details response immediately launches the purchase flow.
     */
    var activatePlan = false
    private fun setupBillingClient(): BillingClient {
        return BillingClient.newBuilder(context).enablePendingPurchases()
            .setListener(::onBillingServiceResponse).build()
    }

    private fun onBillingServiceResponse(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        // A non-OK code or a null list, as on a cancelled purchase, leaves all state unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                handlePurchase(purchase)
            }
        }
    }

    internal fun establishBillingClient(productId: List<String>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The product query runs only after a successful connection, because queries
                    // need a connected client.
                    showProducts(productId)
                }
            }

            override fun onBillingServiceDisconnected() {
                if (retryCountInConnection < 10) {
                    retryCountInConnection++
                    establishBillingClient(productId)
                }
            }
        })

    }

    internal fun showProducts(productIds: List<String>) {
        val products =
            productIds.map { QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build() }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // The response code is ignored; only a non-null list is acted on.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, detailsList ->
            onProductDetailsResponse(detailsList)
        }

    }

    private fun onProductDetailsResponse(
        prodDetailsList: MutableList<ProductDetails>?
    ) {
        // On a null list the previously loaded products are kept.
        if (prodDetailsList != null) {
            productDetailsList.clear()
            for (productDetails in prodDetailsList) {
                formattedPrice.postValue(prodDetailsList.first().subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice)
                productDetailsList.add(productDetails)
            }
            Log.d("Billing", "showProducts: ${productDetailsList}")
            if (activatePlan)
                // The first product in the returned list is the one offered for purchase.
                launchPurchaseFlow(productDetailsList.firstOrNull())
        }
    }
    fun initPurchase(productIds: List<String>,activate:Boolean) {
        activatePlan = activate
        establishBillingClient(productIds)
    }

    private fun launchPurchaseFlow(productDetails: ProductDetails?) {
        if (productDetails == null) return

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(
                productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
            )
            .build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        billingClient.launchBillingFlow(activity!!, billingFlowParams)
    }

    private fun handlePurchase(purchases: Purchase) {
        // Pending purchases are skipped, and so are purchases that are already acknowledged, so
        // each purchase is acknowledged at most once by this path.
        if (purchases.purchaseState == Purchase.PurchaseState.PURCHASED && !purchases.isAcknowledged) {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchases.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    handleSuccessfulPurchase()
                }
            }
        }
    }

    private fun handleSuccessfulPurchase() {
        Const.isUserSubscribe = true
        // Recreating the activity redraws its UI under the updated subscription flag.
        activity?.recreate()
    }

    fun verifyInApp() {
        // A separate client from billingClient, so this check has its own connection and retry
        // count.
        val billingClientInApp = setupBillingClient()
        billingClientInApp.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                if (retryCountInApp < 5) {
                    retryCountInApp++
                    verifyInApp()
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(billingClientInApp)
                }
            }
        })
    }

    internal fun queryPurchases(billingClient: BillingClient) {
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()

        billingClient.queryPurchasesAsync(queryPurchasesParams,::onQueryPurchasesResponse)
    }

    private fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        list: MutableList<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // For example, one PENDING and one PURCHASED entry give a one-item list, so the flag
            // becomes true; an empty list sets it to false.
            val purchasedList = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            Const.isUserSubscribe = purchasedList.isNotEmpty()
            if (Const.isUserSubscribe) {
                val purchase = purchasedList.first()
                val purchaseTime = purchase.purchaseTime
                if (System.currentTimeMillis() > purchaseTime) {
                    handleExpiredSubscription(purchase)
                }
            }
        }
    }
    private fun handleExpiredSubscription(purchase: Purchase) {
        Const.isUserSubscribe = true
    }

    fun getProductList(): ArrayList<ProductDetails> {
        // Returns the live list, so callers see later clears and additions.
        return productDetailsList
    }

}
