/*
 * Builds the premium screen's lazy list and the helpers around it. Each plan card comes from the
 * activity's product list and reads the price flow at the same index in the billing manager.
 * Tapping a card stores its product id in the shared selected-item state, which the Continue
 * button passes to the billing manager. showNextScreenAd shows a short loader, then the splash
 * interstitial, and moves on to Home in the interstitial's callback.
 */
package com.lanvovik.app.ui.activities.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.ads_ext.showInterstitialSplashScreen
import com.lanvovik.app.utils.GradientButton
import com.lanvovik.app.utils.gradientColor
import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.delay

/** The label of a plan of Subscription's product list. */
internal fun planLabel(productId: String): Int = when (productId) {
    "weekly_1" -> R.string.plan_weekly
    "monthly_1" -> R.string.plan_monthly
    else -> R.string.plan_yearly
}

/**
 * The premium screen's rows: the cross, the title, one card per plan (its price at the plan's index
 * in the product list) and the button that buys the selected plan.
 */
fun LazyListScope.showUiItems(theme: Boolean, activity: Subscription, selectedItem: MutableState<String>) {
    // The text is white in dark theme and black otherwise.
    val textColor = if (theme) Color.White else Color.Black
    item {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // A 28 dp close cross pinned to the top-right corner, whose click goes to
            // ShowUiCrossClick.
            Image(
                painter = painterResource(R.drawable.icclose),
                contentDescription = "close",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.TopEnd)
                    .clickable(onClick = ShowUiCrossClick(activity))
            )
        }
    }
    item {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.img_premium_home), null, modifier = Modifier.size(120.dp))
            Text(stringResource(R.string.go_premium), color = textColor, style = headingTextStyle)
            Text(
                stringResource(R.string.premium_description),
                color = textColor,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(16.dp)
            )
        }
    }
    // One item per product id, in list order. The index links each card to price[index], so the
    // price list must have an entry for every product index or the lookup throws.
    activity.allProductsList.forEachIndexed { index, productId ->
        item {
            // Collecting inside the item means that when a price arrives, only this card
            // recomposes.
            val price by activity.billingManagerSub.price[index].collectAsState()
            Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                // isSelected is true for exactly the card whose product id matches selectedItem,
                // so writing the state moves the highlight.
                activity.SubscriptionItem(
                    theme = theme,
                    text = stringResource(planLabel(productId)),
                    formattedPrice = activity.getFormattedPrice(price, index, productId),
                    isSelected = selectedItem.value == productId
                ) { text ->
                    selectedItem.value = productId
                    // A tap records both the product id, which the buy button uses, and the card's
                    // text, which is stored on the activity.
                    activity.selectedMonth = text
                }
            }
        }
    }
    item {
        // The purchase uses whatever product id selectedItem holds at tap time; its initial value
        // comes from the caller.
        GradientButton(
            text = stringResource(R.string.continue_text),
            mGradient = gradientColor,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable { activity.billingManagerSub.onItemClick(selectedItem.value) }
        )
    }
}

/** A plan card's text: the plan's name above its price. */
@Composable
fun ColumnScope.SubscriptionItemContent(text: String, textColor: Color, formattedPrice: String) {
    // align centres this column within the parent column, and horizontalAlignment centres the name
    // and the price inside it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp).align(Alignment.CenterHorizontally),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text, color = textColor, style = mediumTextStyle)
        Text(formattedPrice, color = textColor, style = headingTextStyle)
    }
}

/**
 * Shows the splash interstitial between the loader and Home; the helper calls back once the ad is
 * shown or skipped.
 */
suspend fun showNextScreenAd(loadingAds: LoadingAds, activity: Subscription) {
    // The loader stays up for one second; delay suspends without blocking the thread.
    loadingAds.showLoader()
    delay(1000)
    loadingAds.dismissLoader()
    // Navigation to Home happens only inside the callback, after the ad has been shown or skipped.
    showInterstitialSplashScreen(activity) {
        activity.navigateToHome()
    }
}
