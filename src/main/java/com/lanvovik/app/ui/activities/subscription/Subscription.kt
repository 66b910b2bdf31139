/*
 * Hosts the premium purchase screen. onCreate applies the saved language and sets Compose content
 * built by showUiItems. It then starts a background loop that queries each product id through
 * billingManagerSub. Leaving the screen goes through showInterstitialPremium or moveToNextScreen,
 * which either show an ad with LoadingAds in a main-thread coroutine or open HomeActivity and
 * finish. onDestroy clears the billing manager.
 */
package com.lanvovik.app.ui.activities.subscription

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.AdmobPremiumInterstitial
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.screens.newInstall
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SUBSCRIPTION_CARD_GREY_NIGHT_MENU
import com.lanvovik.app.ui.theme.SUBSCRIPTION_CARD_TEXT_COLOR
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.billing.BillingManagerSub
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class Subscription : Hilt_Subscription() {

    /**
     * Created on first access; getProductPrices and getFormattedPrice both query through this one
     * instance, and onDestroy clears it.
     */
    val billingManagerSub by lazy { BillingManagerSub(this, this) }
    private val prefManager by lazy { PrefManager(this) }
    /**
     * The position in this list is passed to initPurchase along with the id, so weekly_1 goes with
     * 0, monthly_1 with 1 and yearly_1 with 2.
     */
    internal val allProductsList = listOf("weekly_1", "monthly_1", "yearly_1")
    /**
     * Shared by every plan rather than kept per plan; once it reaches 5, getFormattedPrice makes
     * no more queries for the life of this activity.
     */
    private var retryCount = 0


    val admobInterstitial by lazy { AdmobPremiumInterstitial() }
    var selectedMonth: String = "Monthly"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.logEvent("Premium_Screen_OnCreate")

        // Runs before setContent, and falls back to "en" when no language has been saved.
        Utils.setCurrentLanguage(
            this@Subscription,
            prefManager.getString("SELECTED_LANGUAGE", "en")
        )

        setContent {

            val themeIsDark = prefManager.getThemeDark()
            val bgTheme = remember { mutableStateOf(Color.White) }
            // Reassigned from the saved theme on each composition, so the remembered white only
            // holds until this line runs.
            bgTheme.value = if (themeIsDark) DARK_BLACK else Color.White

            SocialVideoDownloaderTheme(
                themeIsDark,
                bgTheme.value
            ) {
                ShowUI(themeIsDark, Modifier)
            }
        }
        // Called after setContent, so the first composition can happen before any price has been
        // queried.
        getProductPrices()
    }

    private fun getProductPrices() {
        // Products are queried one at a time, with 200 ms before and 300 ms after each call, so
        // the three queries take about 1.5 s in all. They stop when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            allProductsList.forEachIndexed { index, product_id ->
                delay(200)
                billingManagerSub.initPurchase(index, product_id)
                delay(300)
            }
        }
    }

    @Composable
    fun ShowUI(theme: Boolean, modifier: Modifier) {

        // The yearly plan starts selected; this state lives in this composition and is handed to
        // showUiItems together with the activity.
        val selectedItem = remember { mutableStateOf("yearly_1") }

        LazyColumn(modifier) {
            showUiItems(theme, this@Subscription, selectedItem)
        }
    }


    @Composable
    fun SubscriptionItem(
        theme: Boolean,
        text: String,
        formattedPrice: String,
        modifier: Modifier = Modifier,
        isSelected: Boolean = false,
        itemCallBack: (String) -> Unit,
    ) {
        // A selected card uses white text on the dark theme and black on the light one; an
        // unselected card uses SUBSCRIPTION_CARD_TEXT_COLOR in both themes.
        val textColor =
            if (isSelected) (if (theme) Color.White else Color.Black) else SUBSCRIPTION_CARD_TEXT_COLOR

        val elevatedCardColors = CardDefaults.cardColors(
            containerColor = if (theme) SUBSCRIPTION_CARD_GREY_NIGHT_MENU else Color.White
        )

        // Keyed on the callback and the text, so the lambda is rebuilt only when either one
        // changes; a click passes this card's text to the callback.
        val onClickAction = remember(itemCallBack, text) {
            { itemCallBack(text) }
        }

        // The size is fixed at 150 by 90 dp, and the border stays 2 dp wide but transparent when
        // unselected, so selecting a card does not change its layout.
        ElevatedCard(
            colors = elevatedCardColors,
            modifier = modifier
                .size(width = 150.dp, height = 90.dp)
                .clickable(onClick = onClickAction)
                .background(
                    color = if (theme) SUBSCRIPTION_CARD_GREY_NIGHT_MENU else Color.White,
                    shape = RoundedCornerShape(15.dp)
                )
                .border(
                    width = 2.dp,
                    color = if (isSelected) primaryColor else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            SubscriptionItemContent(text, textColor, formattedPrice)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing manager when the screen goes away.
        billingManagerSub.clear()
        Utils.logEvent("Premium_Screen_OnDestroy")
    }

    fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing means Back from Home does not return to this screen.
        finish()
    }

    /**
     * Shows the ad only when one is already loaded and the device is online; in every other case
     * it falls back to moveToNextScreen.
     */
    fun showInterstitialPremium() {
        if (AdsConstants.mInterstitialAdPremium != null && InternetManager.isInternetConnected(
                this@Subscription
            )
        ) {
            val loadingAds = LoadingAds(this)

            CoroutineScope(Dispatchers.Main).launch {
                ShowInterstitialPremiumAction(loadingAds, this@Subscription).show()
            }
        } else {
            moveToNextScreen()
        }
    }


    /**
     * When newInstall holds, the first-time flag is cleared and Home opens with no ad. Otherwise a
     * loaded splash interstitial is shown through showNextScreenAd, and if none is loaded Home
     * opens directly.
     */
    fun moveToNextScreen() {
        if (newInstall(this)) {
            prefManager.putBoolean("KEY_FIRST_TIME", false)
            navigateToHome()
        } else {
            if (SplashInterstitial.splashInterstitialAd != null) {
                val loadingAds = LoadingAds(this)
                // Launch coroutine to show the ad
                CoroutineScope(Dispatchers.Main).launch {
                    showNextScreenAd(loadingAds, this@Subscription)
                }
            } else {
                Log.d("Subscription", "Ad is null, moving to HomeActivity directly.")
                navigateToHome()
            }
        }
    }


    fun getFormattedPrice(
        value: String?,
        id: Int,
        plan: String,

    ): String {
        // Returns the price when it has loaded. On null it returns the "-----" placeholder and,
        // while retryCount is below 5, queries that plan again with id as the index. For example,
        // after five null calls for any mix of plans, later null calls only return the
        // placeholder.
        return value ?: run {
            // Price not loaded yet: retry the product query a limited number of times
            if (retryCount < 5) {
                retryCount++
                billingManagerSub.initPurchase(id, plan)
            }
            "-----"
        }
    }
}
