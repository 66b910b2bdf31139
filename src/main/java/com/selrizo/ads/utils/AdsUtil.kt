/*
 * Holds process-wide ad state in one singleton: a premium flag, plus loading and showing flags
 * that ad code reads and writes directly, and a logging helper.
 */
package com.selrizo.ads.utils

import android.content.Context
import android.util.Log
import com.selrizo.ads.core.InterAdmobClass

object AdsUtil {

    var isPremiumUser = false
    // The call form some callers use; reads the flag above.
    @JvmName("premiumUserNow") fun isPremiumUser() = isPremiumUser
    /**
     * Assign through this rather than the property when the InterAdmobClass interstitial must be
     * reset along with the flag.
     */
    fun setPremium(resetValue: Boolean){
        isPremiumUser = resetValue
        InterAdmobClass.getInstance().resetInterstitial()
    }

    var isAdShowing = false
    var isAdLoadingAppOpen = false
    var isAdLoading: Boolean = false
    var isRewardedShowing: Boolean = false
    var isRewardedLoading: Boolean = false

    var lowPriorityAdShowing = false
    var highPriorityAdShowing = false

    @JvmStatic
    fun recordLog(mContext: Context, message: String){
        Log.d(Constants.TAG, message)
    }
}
