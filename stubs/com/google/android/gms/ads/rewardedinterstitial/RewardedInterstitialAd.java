// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public final class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(String adUnitId) { super(adUnitId); }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        StandInAds.deliver(callback, new RewardedInterstitialAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) { showAd(listener); }
}
