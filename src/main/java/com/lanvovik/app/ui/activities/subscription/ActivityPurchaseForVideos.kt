/*
 * Shows a paywall for weekly and monthly subscriptions and runs the Google Play Billing flow for
 * them. onCreate connects the billing client. Once setup succeeds, it queries both subscription
 * products, caches their details and fills in the prices. Clicking a plan card changes the
 * selection, and the purchase button launches the billing flow for the cached details of the
 * selected plan. Completed purchases come back through the client's listener and are acknowledged;
 * for a known product id, a preference flag is set and the app restarts at HomeActivity. The
 * products list and selectedSubscriptionType are the state shared by the query callback, the click
 * handlers and the launch step.
 */
package com.lanvovik.app.ui.activities.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.base_activity.BaseActivity
import com.lanvovik.app.utils.billing.SubscriptionType
import com.lanvovik.app.utils.onSingleClick
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivityPurchaseForVideosBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Log tag used by every log call in this file; it is declared top-level, so it is visible across
 * the package.
 */
const val TAG = "BillingPremiumVideos"

class ActivityPurchaseForVideos : BaseActivity() {

    private val binding by lazy {
        ActivityPurchaseForVideosBinding.inflate(layoutInflater)
    }

        /**
         * Plan the purchase button buys. It starts as MONTHLY but becomes WEEKLY once the weekly
         * price loads, because that path calls updatePlanSelection(true), which also writes this
         * field.
         */
        private var selectedSubscriptionType: SubscriptionType = SubscriptionType.MONTHLY
    /**
     * Counts disconnections; connectToGoogle stops trying once this reaches 20, and nothing here
     * resets it.
     */
    var retryCount: Int = 0
    /**
     * Product ids for the two subscriptions. They are used both to build the product query and to
     * match returned details and purchased products.
     */
    var purchaseWeekly = "videoweekly_1"
    var purchaseMonthly = "videomonthly_1"

    // Initialize BillingClient using lazy delegation
    private val billingClient: BillingClient by lazy {

            // Built lazily on first access, which happens in connectToGoogle during onCreate.
            // Pending purchases are enabled for one-time products and prepaid plans, and the
            // listener receives the purchase updates the client reports.
            BillingClient.newBuilder(this)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .enablePrepaidPlans()
                        .build()
                )
                .setListener { billingResult, purchases ->
                    if (purchases?.isNotEmpty() == true) {
                        // Navigation to HomeActivity happens for any non-empty purchase list,
                        // before and regardless of the response code check below.
                        val intent = Intent(this@ActivityPurchaseForVideos, HomeActivity::class.java)
                        startActivity(intent)
                        if (this is Activity) {
                            // Suppresses the transition animation; inside this lambda this is the
                            // activity, so the check always passes.
                            this.overridePendingTransition(0, 0)
                        }
                    }
                    Log.e(TAG, "Billing -> onStart: $purchases")
                    // Only an OK result that carries a list goes on to acknowledgement; any other
                    // result stops after the log.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (purchase in purchases) {
                            checkPurchase(purchase)
                        }
                    }
                }
                .build()
    }

    /**
     * Cache of ProductDetails from the last query, cleared and refilled by each query callback. If
     * it is empty, subscribe only logs, so an empty cache means the query has not finished or
     * returned nothing.
     */
    private val products = ArrayList<ProductDetails>()

    /**
     * Enabled from creation, so back always closes just this screen once setUpClicks registers it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is lazy and first inflated at setContentView, so the theme chosen here applies
        // to the inflated views.
        if (prefManager.getThemeDark()) {
            setTheme(R.style.Theme_SocialLinksActivity_Dark)
        } else {
            setTheme(R.style.Theme_SocialLinksActivity_Light)
        }
        enableEdgeToEdge()
        setContentView(binding.root)
        // Pads the root by the system bar insets, because edge-to-edge drawing would otherwise put
        // content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Prices and the products cache are filled only after the connection succeeds; until then,
        // the purchase button only logs an error.
        connectToGoogle()
        setUpClicks()
    }

    /**
     * Connects the billing client and handles reconnection logic.
     */
    private fun connectToGoogle() {
        // Caps reconnection at 20 attempts. Each disconnection increments retryCount and calls
        // this method again at once, with no delay.
        if (retryCount < 20) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    Log.d(TAG, "onBillingServiceDisconnected: Setup Connection Failed")
                    retryCount++
                    connectToGoogle()
                }

                // A non-OK setup result is not retried, so the screen then stays without prices or
                // products.
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "onBillingService Connected: Setup Connection")

                        showSubscriptionsDetails()
                    }
                }
            })
        }
    }


    /**
     * Acknowledges only a completed purchase that is not yet acknowledged; null, pending or
     * already acknowledged purchases do nothing. handleSuccessfulPurchase therefore runs only
     * after a fresh acknowledgement succeeds.
     */
    private fun checkPurchase(purchase: Purchase?) {
        if (purchase != null && !purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase acknowledged: ${purchase.products}")
                    handleSuccessfulPurchase(purchase)
                } else {
                    Log.e(TAG, "Failed to acknowledge purchase: ${billingResult.debugMessage}")
                }
            }
        }
    }

    /**
     * Launches on the main dispatcher, so the preference write and activity start run on the UI
     * thread whatever thread delivered the acknowledgement. Products matching neither id change
     * nothing. A match sets SUBSCRIPTION_PURCHASED, starts HomeActivity in a new task and finishes
     * every activity in this task.
     */
    private fun handleSuccessfulPurchase(purchase: Purchase) {
        CoroutineScope(Dispatchers.Main).launch {
            purchase.products.forEach { productId ->
                if (productId == purchaseWeekly || productId == purchaseMonthly) {
                    prefManager.putBoolean("SUBSCRIPTION_PURCHASED", true)
                    val intent = Intent(this@ActivityPurchaseForVideos, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                    this@ActivityPurchaseForVideos.finishAffinity()
                }
            }
        }
    }








    /**
     * Queries both ids as subscription products in one request; the callback ignores the billing
     * result and uses only the returned list.
     */
    private fun showSubscriptionsDetails() {
        val products = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(purchaseWeekly)
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(purchaseMonthly)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        // Inside the callback, this.products is the field, not the local query list of the same
        // name. Clearing it first keeps a repeated query from leaving duplicates.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsList ->
            this.products.clear()

            productDetailsList?.let {
                this.products.addAll(productDetailsList)

                productDetailsList.forEach { productDetails ->
                    val basePlanId = productDetails?.subscriptionOfferDetails?.getOrNull(0) ?: return@forEach
                    val formattedPrice = basePlanId
                        .pricingPhases
                        .pricingPhaseList
                        .firstOrNull()
                        ?.formattedPrice

                    when (productDetails?.productId) {
                        purchaseWeekly -> {
                            // View updates are posted to the UI thread. Loading the weekly price
                            // also selects the weekly card, so weekly ends up preselected and its
                            // summary includes the price just set.
                            runOnUiThread {
                                binding.tvWeeklyPlanPrice.text = formattedPrice
                                updatePlanSelection(true)
                            }
                        }
                        // The monthly branch only fills the price label; the summary line is not
                        // rebuilt here.
                        purchaseMonthly -> {
                            runOnUiThread {
                                binding.tvMonthPlanPrice.text = formattedPrice
                            }
                        }
                    }
                }
            }
        }
    }


    private fun setUpClicks() {
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        this.onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.imgCross.onSingleClick {
            finish()
        }
        // Reads selectedSubscriptionType when clicked, so it uses whatever the last card click or
        // price load chose.
        binding.btnPurchase.onSingleClick() { subscribe(selectedSubscriptionType) }

        binding.cardWeeklyPlan.onSingleClick() {
            // Weekly subscription selected
            selectedSubscriptionType = SubscriptionType.WEEKLY
            updatePlanSelection(true)

        }
        binding.cardMonthlyPlan.onSingleClick() {
            // Monthly subscription selected
            selectedSubscriptionType = SubscriptionType.MONTHLY
            updatePlanSelection(false)
        }


    }

    /**
     * Initiates the subscription purchase flow for the selected subscription type.
     * Launches the billing flow if the corresponding [ProductDetails] is found.
     *
     * @param subscriptionType The type of subscription to purchase (WEEKLY or MONTHLY)
     */
    private fun subscribe(subscriptionType: SubscriptionType) {
        // Guards against clicks that come before the product query has filled the cache.
        if (products.isEmpty()) {
            Log.e(TAG, "No products available for subscription")
            return
        }

        // Attempt to retrieve the product details based on the selected subscription type
        val productDetail = when (subscriptionType) {
            // Matching is by product id against the cached details, so a plan whose details were
            // not returned falls through to the error log below.
            SubscriptionType.WEEKLY -> products.find { it.productId == purchaseWeekly }
            SubscriptionType.MONTHLY -> products.find { it.productId == purchaseMonthly }

        }

        // If product details exist, launch the billing flow
        if (productDetail != null) {
            launchSubscriptionFlow(productDetail)
        } else {
            // Log an error if the product details are not found for the given subscription type
            Log.e(
                TAG,
                "Selected product not found for subscription type: $subscriptionType"
            )
        }
    }

    /**
     * Launches the Google Play Billing flow for the provided product.
     *
     * @param productDetails The [ProductDetails] of the subscription to purchase.
     */
    private fun launchSubscriptionFlow(productDetails: ProductDetails) {
        // Takes the first offer's token, the same offer whose price is displayed. orEmpty turns a
        // missing token into an empty string, so the blank check below covers it.
        productDetails.subscriptionOfferDetails?.get(0)?.offerToken.orEmpty()
            .also { offerToken ->
                if (offerToken.isNotBlank()) {
                    val billingParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(billingParams))
                        .build()
                    // The returned result only tells whether the flow started; the purchase
                    // outcome arrives later through the listener set on billingClient.
                    val billingResult = billingClient.launchBillingFlow(this, billingFlowParams)
                    Log.d(
                        TAG,
                        "Billing Flow Result: ${billingResult.responseCode}"
                    )
                } else {
                    Log.e(TAG, "Offer token missing for product: ${productDetails.productId}")
                }
            }
    }

    /**
     * Highlights the chosen card with app_color and white text, resets the other card to white
     * with black text, and sets selectedSubscriptionType to match. The summary line appends
     * whatever the price label currently holds, so before prices load it ends with an empty price.
     */
    private fun updatePlanSelection(isWeekly: Boolean) {
        if (isWeekly) {
            // Weekly Plan Selected
            binding.cardWeeklyPlan.setCardBackgroundColor(ContextCompat.getColor(this, R.color.app_color))
            binding.tvWeeklyPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvWeeklyPlanPrice.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.cardMonthlyPlan.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvMonthPlan.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvMonthPlanPrice.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.tvSelectedPlan.text = getString(R.string.get_premium_for_1_week) + " In Just ${binding.tvWeeklyPlanPrice.text}"
            selectedSubscriptionType = SubscriptionType.WEEKLY
        } else {
            // Monthly Plan Selected
            binding.cardMonthlyPlan.setCardBackgroundColor(ContextCompat.getColor(this, R.color.app_color))
            binding.tvMonthPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvMonthPlanPrice.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.cardWeeklyPlan.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvWeeklyPlan.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvWeeklyPlanPrice.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.tvSelectedPlan.text = getString(R.string.get_premium_for_1_month) + " In Just ${binding.tvMonthPlanPrice.text}"
            selectedSubscriptionType = SubscriptionType.MONTHLY
        }
    }

}
