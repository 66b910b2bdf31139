/*
 * A lambda that builds a new AdmobRewarded on every call.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.lanvovik.app.admob_utils.rewarded_ad.AdmobRewarded

private val AdmobRewardedFactory = {
    AdmobRewarded()
}
