/*
 * Wraps Google Play Billing for subscription plans. initPurchase builds a client whose listener
 * passes completed purchases to handlePurchase, connects it, and has showProducts load one
 * product's details. showProducts writes that product's price into the price slot chosen by id and
 * caches the details for onItemClick, which starts the billing flow. handlePurchase acknowledges a
 * known plan and restarts at HomeActivity. verifyInApp checks existing subscriptions on its own
 * client and publishes the result to isPremium, AdsUtil and Const.
 */
package com.lanvovik.app.utils.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.selrizo.ads.utils.AdsUtil
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BillingManagerSub(
    private val activity: Activity,
    private val context: Context
) {

    /**
     * Null until initPurchase runs; establishConnection, showProducts, launchPurchaseFlow and the
     * acknowledge call all use !!, so calling any of them first throws NullPointerException.
     */
    private var billingClient: BillingClient? = null
    /**
     * Counts reconnect attempts made by verifyInApp after a disconnect. It is never reset, so this
     * object re-runs verifyInApp at most five times over its whole life.
     */
    var retryCountInApp = 0
    /**
     * Reconnect counter for establishConnection, capped at ten. It is never reset, so later
     * initPurchase calls share the same budget.
     */
    var retryCountInConnection = 0

    /**
     * Product details cache, read by onItemClick. It is filled asynchronously, so a click that
     * comes before the query returns finds nothing and shows the toast.
     */
    private val productDetailsList = ArrayList<ProductDetails>()

    /**
     * Three price slots indexed by the id given to initPurchase. The id must be 0, 1 or 2, or
     * _price[id] throws IndexOutOfBoundsException inside the query callback. Each slot stays null
     * until its product's price arrives.
     */
    private val _price = List(3) { MutableStateFlow<String?>(null) }

    // Expose price as a list of StateFlows
    val price: List<StateFlow<String?>>
        get() = _price.map { it.asStateFlow() }

    /**
     * Starts false and changes only when verifyInApp finishes a purchase query; outside code reads
     * it through isPremium.
     */
    private val _isPremium = MutableStateFlow(false)
    val isPremium: StateFlow<Boolean>
        get() = _isPremium.asStateFlow()

    // Build the billing client and connect to load the given subscription product
    fun initPurchase(id: Int, productId: String) {
        Log.d("BillingManagerSub", "Initializing purchase flow with productId: $productId")
        // The listener acts only on an OK result with a non-null list, passing each purchase to
        // handlePurchase; cancellations and errors are dropped without a message.
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    list.forEach { purchase ->
                        Log.d("BillingManagerSub", "Purchase received: ${purchase.purchaseToken}")
                        handlePurchase(purchase)
                    }
                }
            }
            .build()

        // The id and productId are carried through the connection so that a successful setup can
        // load exactly this product.
        establishConnection(id, productId)
    }

    // Establish connection to the in-app billing client
    fun establishConnection(id: Int, productId: String) {
        Log.d("BillingManagerSub", "Establishing connection to BillingClient")
        // On disconnect this method calls itself again at once, up to ten times in all. An OK
        // setup loads the product; any other setup code ends the chain, and the price slot stays
        // null.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.d("BillingManagerSub", "Billing service disconnected")
                if (retryCountInConnection < 10) {
                    retryCountInConnection++
                    establishConnection(id, productId)
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingManagerSub", "Billing setup finished with responseCode: ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    showProducts(id, productId)
                }
            }
        })
    }

    // Show available products for the subscription
    fun showProducts(id: Int, productId: String) {
        Log.d("BillingManagerSub", "Querying product details for productId: $productId")
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetails = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // The callback ignores the BillingResult. A null or empty list leaves the price slot as it
        // was, after any cached entry for this product has been removed.
        billingClient!!.queryProductDetailsAsync(queryProductDetails) { _, productDetails ->
            // Each plan is queried on its own: only this product's earlier answer is replaced.
            productDetailsList.removeAll { it.productId == productId }
            if (productDetails != null) {
                if (productDetails.isEmpty()) {
                    Log.d("BillingManagerSub", "No product details found.")
                } else {
                    // Only the first returned entry supplies the price, but every returned entry
                    // is cached below.
                    val details = productDetails[0]
                    // When subscriptionOfferDetails is null the price slot is left untouched, yet
                    // the details are still cached, so the plan can be bought without a price on
                    // show.
                    details.subscriptionOfferDetails?.let {
                        // The price comes from the first offer's first pricing phase. For example,
                        // initPurchase(2, "yearly_1") writes that phase's formattedPrice into
                        // _price[2].
                        val productPrice = it[0].pricingPhases.pricingPhaseList[0].formattedPrice
                        _price[id].value = productPrice
                        Log.d("BillingManagerSub", "Found product with price: $productPrice")
                    }

                    productDetailsList.addAll(productDetails)
                }
            }
        }
    }

    // Launch the purchase flow
    private fun launchPurchaseFlow(productDetails: ProductDetails?) {
        Log.d("BillingManagerSub", "Launching purchase flow for product: ${productDetails?.productId}")
        // A null argument does nothing: no flow starts and no message is shown.
        productDetails?.let {
            // The first subscription offer's token is used. Details whose offer list is null throw
            // at the !!.
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .setOfferToken(it.subscriptionOfferDetails!![0].offerToken)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // The returned BillingResult is ignored. The outcome arrives later through the
            // listener set in initPurchase.
            billingClient!!.launchBillingFlow(activity, billingFlowParams)
        }
    }

    // Verify if the user has a valid subscription
    fun verifyInApp(callback: (Boolean) -> Unit) {
        Log.d("BillingManagerSub", "Verifying in-app purchases")

        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enablePrepaidPlans()
            .enableOneTimeProducts()
            .build() // Build PendingPurchasesParams

        // This client is separate from billingClient and built from context, so verification works
        // without initPurchase. Its purchase listener does nothing; the client is used only for
        // the query.
        val finalBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(pendingPurchasesParams)
            .setListener { _, _ ->
            }
            .build()

        // A disconnect re-runs all of verifyInApp on a fresh client. If the retries run out, or
        // setup returns anything but OK, the callback is never invoked.
        finalBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.d("BillingManagerSub", "Billing service disconnected during in-app verification")
                if (retryCountInApp < 5) {
                    retryCountInApp++
                    verifyInApp(callback)
                }
            }

            override fun onBillingSetupFinished(setupResult: BillingResult) {
                Log.d("BillingManagerSub", "Billing setup finished during in-app verification with responseCode: ${setupResult.responseCode}")
                if (setupResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                    ) { billingResult, purchases ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // A purchase counts only if its products include weekly_1, monthly_1
                            // or yearly_1 and it is PURCHASED. For example, [pending monthly_1,
                            // purchased yearly_1] gives true, while [purchased other_product]
                            // gives false.
                            var isSubscribed = false
                            for (purchase in purchases) {
                                if (!purchase.skus.contains("weekly_1") && !purchase.skus.contains("monthly_1") && !purchase.skus.contains("yearly_1")) {
                                    continue
                                }
                                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                    continue
                                }
                                Log.d("BillingManagerSub", "User has a valid subscription: ${purchase.purchaseToken}")
                                isSubscribed = true
                            }

                            // All three stores are updated before the callback runs, so the
                            // callback sees the new values already in place.
                            AdsUtil.setPremium(isSubscribed)
                            _isPremium.value = isSubscribed
                            Const.setUserSubscribe(isSubscribed)
                            callback(isSubscribed)
                            logDebug(message = "making $isSubscribed")
                            if (!isSubscribed) {
                                Log.d("BillingManagerSub", "No valid subscription found.")
                            }
                        } else {
                            Log.e("BillingManagerSub", "Failed to query in-app purchases. Response code: ${billingResult.responseCode}")
                            // A failed query counts as not subscribed and overwrites any earlier
                            // true value.
                            AdsUtil.setPremium(false)
                            _isPremium.value = false
                            Const.setUserSubscribe(false)
                            callback(false)
                        }
                    }
                }
            }
        })
    }

    // Handle the purchase after it's made
    private fun handlePurchase(purchases: Purchase) {
        Log.d("BillingManagerSub", "Handling purchase with token: ${purchases.purchaseToken}")
        // Pending and unspecified purchases return here and are not acknowledged.
        if (purchases.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Log.d("BillingManagerSub", "Purchase not in purchased state: ${purchases.purchaseState}")
            return
        }
        if (!purchases.isAcknowledged) {
            Log.d("BillingManagerSub", "Purchase not acknowledged. Acknowledging purchase...")
            // Only the three known plan ids are acknowledged; any other product is left
            // unacknowledged.
            if (purchases.skus.contains("weekly_1") || purchases.skus.contains("monthly_1") || purchases.skus.contains("yearly_1")) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchases.purchaseToken)
                    .build()
                // On success it stores the subscribed state, clears the task via finishAffinity,
                // then starts HomeActivity. _isPremium is not updated here, only by verifyInApp. A
                // failure is only logged.
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("BillingManagerSub", "Purchase acknowledged successfully.")
                        Const.setUserSubscribe(true)
                        AdsUtil.setPremium(true)
                        activity.finishAffinity()
                        activity.startActivity(Intent(activity, HomeActivity::class.java))
                    } else {
                        Log.e("BillingManagerSub", "Failed to acknowledge purchase. Response code: ${billingResult.responseCode}")
                    }
                }
            } else {
                Log.d("BillingManagerSub", "Purchase does not match subscription product ID.")
            }
        } else {
            Log.d("BillingManagerSub", "Purchase already acknowledged.")
        }
    }

    // Handle the click event to launch the purchase flow for the selected plan
    fun onItemClick(productId: String) {
        // Matches by product id against the cache that showProducts fills. A missing entry (query
        // pending, failed or never made) shows the not-available toast.
        val selected = productDetailsList.firstOrNull { it.productId == productId }
        if (selected != null) {
            launchPurchaseFlow(selected)
        } else {
            Toast.makeText(context, context.getString(R.string.service_not_available_try_again_later), Toast.LENGTH_SHORT).show()
        }
    }

    fun clear() {
        Log.d("BillingManagerSub", "Clearing BillingClient connection")
        // Does nothing if initPurchase never ran. The clients created by verifyInApp are not
        // affected.
        billingClient?.endConnection()
    }
}
