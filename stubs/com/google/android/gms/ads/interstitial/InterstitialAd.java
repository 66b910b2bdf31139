// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandInAds;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) { super(adUnitId); }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandInAds.deliver(callback, new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) { showAd(null); }
}
