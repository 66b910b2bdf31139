// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Base of the stand-in's full-screen ads (not an AdMob class). show() reports, on the main looper,
 * shown, then the reward when a reward listener is given, then dismissed, to the callback set at
 * that time.
 */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    protected void showAd(OnUserEarnedRewardListener rewardListener) {
        StandInAds.post(() -> {
            FullScreenContentCallback c = fullScreenContentCallback;
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem("reward", 1));
            c = fullScreenContentCallback;
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }
}
