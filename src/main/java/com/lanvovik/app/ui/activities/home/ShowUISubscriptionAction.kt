/*
 * Opens the Subscription activity when invoked. Being a () -> Unit, it can be handed directly to a
 * click handler.
 */
package com.lanvovik.app.ui.activities.home

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.lanvovik.app.ui.activities.subscription.Subscription
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

@ExperimentalPermissionsApi
@ExperimentalCoroutinesApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalPagerApi
@ExperimentalAnimationApi
@InternalCoroutinesApi
@ExperimentalMaterial3Api
@ExperimentalMaterialApi
internal class ShowUISubscriptionAction(
    private val context: Context,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // The intent names the Subscription class explicitly, so no intent filter is involved. It
        // carries no extras, so that screen gets no data from here.
        val subscriptionIntent = Intent(activity, Subscription::class.java)
        context.startActivity(subscriptionIntent)
    }
}
