/*
 * Checks whether the user holds a video subscription and stores the answer in PrefManager under
 * SUBSCRIPTION_PURCHASED. Building the object connects a billing client, and a successful setup
 * queries subscription purchases. handlePurchases first resets the flag to false, then sets it
 * true on the first purchased videoweekly_1 or videomonthly_1. The object is also its own purchase
 * listener: new purchases are acknowledged and the query runs again to refresh the flag.
 */
package com.lanvovik.app.utils.billing

import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.lanvovik.app.utils.PrefManager
import javax.inject.Inject

/**
 * A public top-level constant, so any file in this package that refers to TAG gets this value.
 */
const val TAG = "BillingPremiumVideos"

class BillingStatusDownloader @Inject constructor(
    private val activityContext: Context, private val prefManager: PrefManager
) :
    PurchasesUpdatedListener {

    /**
     * Assigned during init, so it is set before any other method can run.
     */
    private lateinit var googleBillingClient: BillingClient

    //------------------------------------------------------------------------------------------------------------
    /**
     * Init Methods
     * */
    //------------------------------------------------------------------------------------------------------------


    init {
        // Runs during construction, so injecting this class starts a billing connection at once.
        initMyBillingClient()
        Log.e(TAG,"initMyBillingClient")
    }




    //------------------------------------------------------------------------------------------------------------
    /**
     * Billing Init
     * */
    //------------------------------------------------------------------------------------------------------------

    private fun initMyBillingClient() {
        googleBillingClient = BillingClient.newBuilder(activityContext).enablePendingPurchases()
            .setListener(this).build()

        // There is no reconnect on disconnect. A failed setup leaves the stored flag as it was.
        googleBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Google Billing is Connected")
                    fetchPurchasedInAppsFromConsole()
                } else {

                    Log.d(TAG, "Billing setup failed: ${billingResult.debugMessage}")

                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "Google Billing is  Disconnected")
            }
        })
    }


    //------------------------------------------------------------------------------------------------------------
    /**
     * Fetch Purchased In apps
     * */
    //------------------------------------------------------------------------------------------------------------

    fun fetchPurchasedInAppsFromConsole() {

        // A failed query only logs, leaving the stored flag unchanged.
        googleBillingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS) { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                handlePurchases(purchasesList)
            } else {
                Log.e(TAG, "Billing Checker Failed: ${billingResult.debugMessage}" )
            }
        }
    }

    private fun handlePurchases(purchasesList: List<Purchase>) {
        // The flag is reset to false first so that a result with no matching purchase clears an
        // earlier true. This log line prints on every call, whatever the list holds.
        Log.e(TAG, "No Purchases Found" )
        prefManager.putBoolean("SUBSCRIPTION_PURCHASED",false)

        if (purchasesList.isNotEmpty()) {

            // forEach is inline, so the return leaves handlePurchases itself and stops at the
            // first match. For example, [pending videoweekly_1, purchased videomonthly_1] ends
            // with true.
            purchasesList.forEach { p ->
                if(p.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    (p.skus.contains("videoweekly_1") || p.skus.contains("videomonthly_1"))) {
                    Log.e(TAG, "Product Purchased: ${p.skus}" )
                    prefManager.putBoolean("SUBSCRIPTION_PURCHASED", true)
                    return
                }
            }

        }
    }



    //------------------------------------------------------------------------------------------------------------
    /**
     * Billing Updated Methods ovverided
     * */
    //------------------------------------------------------------------------------------------------------------

    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        // Only an OK result with a list is processed. Cancelled, already-owned and other results
        // are just logged and do not change the flag.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            purchases.forEach { p ->
                Log.d(TAG, "onPurchases Successfully Purchased : ${p.skus}")
                handlePurchase(p)
            }


        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "Google Billing Cancelled")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d(TAG, "Google Billing Purchased Already")

        } else {
            Log.d(TAG, "Google billing other error : ${billingResult.responseCode}")
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending or already-acknowledged purchases are skipped. No product id is checked here, so
        // any purchased product gets acknowledged.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            Log.d(TAG, "Process acknowledging: ${purchase.skus}")
            // Acknowledge the purchase if it hasn't been acknowledged yet
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    .build()
            googleBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase acknowledged successfully.")
                    // Querying again after the acknowledgement updates the stored flag with the
                    // new purchase. A failed acknowledgement leaves the flag unrefreshed.
                    fetchPurchasedInAppsFromConsole()

                } else {
                    Log.e(
                        TAG, "Failed to acknowledge purchase: ${billingResult.debugMessage}"
                    )
                }
            }
        }
    }

}
