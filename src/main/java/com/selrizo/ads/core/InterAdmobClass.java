/*
 * Holds one shared set of Google Mobile Ads SDK interstitial and rewarded ads and exposes load and
 * show calls that each report a Boolean through Callback. Interstitials sit in three slots
 * (normal, high priority and low priority), each an ad object paired with a loaded flag, and
 * showInterstitialAd takes the first ready slot in the order high, low, normal. Loading, showing
 * and premium state is shared through AdsUtil.INSTANCE, so a load started by one method makes the
 * others refuse or skip until it ends. The splash flow polls once a second through adLoadHandler
 * for up to about sixteen seconds, and the rewarded flow shows its ad as soon as it loads.
 */
package com.selrizo.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.selrizo.ads.utils.AdsUtil;
import com.selrizo.ads.utils.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton: all slots, flags and the splash timer are shared by every caller in
 * the process, so a load by one screen is visible to a show by another.
 */
public class InterAdmobClass {

    // Private static instance of the class
    private static InterAdmobClass instance;
    /**
     * Set by each load or show entry point before it logs; recordLog does nothing until one has
     * run. loadInterstitialAd stores the context it is given, the others store the application
     * context.
     */
    private Context mContext;
    /**
     * Each flag below pairs with one ad field, and a slot counts as ready only when its flag is
     * true and its ad is non-null.
     */
    private  boolean isAdLoaded = false;
    private  boolean highPriorityAdLoaded = false;
    private  boolean lowPriorityAdLoaded = false;

    // Private constructor to prevent instantiation
    private InterAdmobClass() {
    }

    // Method to provide access to the singleton instance
    public static InterAdmobClass getInstance() {
        if (instance == null) {
            // The second null test runs under the lock, so two threads that both pass the first
            // test still create only one instance.
            synchronized (InterAdmobClass.class) {
                if (instance == null) {
                    instance = new InterAdmobClass();
                }
            }
        }
        return instance;
    }

    /**
     * Logs through AdsUtil only once a context is known, so calls made before any entry point are
     * dropped without error.
     */
    public void recordLog(String message) {
        if (mContext != null) {
            AdsUtil.recordLog(mContext, message);
        }
    }

    /**
     * Normal slot, filled by loadInterstitialAd and the splash flow; the two priority slots are
     * filled only by loadPriorityUnit.
     */
    private InterstitialAd admobInterAd;
    private InterstitialAd highPriorityInterstitial;
    private InterstitialAd lowPriorityInterstitial;

    /**
     * Main-looper handler used only by the splash timer, so removeCallbacksAndMessages(null) on it
     * cancels every pending tick at once.
     */
    private final Handler adLoadHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports true if any slot is already ready, else starts one normal load and reports its
     * outcome; it reports false for a premium user, when another load is in flight or when
     * offline.
     */
    public void loadInterstitialAd(Context context, String adUnitId, Callback<Boolean> listener) {
        mContext = context;
        NetworkUtils.checkInternetAvailability(context, isConnected -> {
            if (isConnected) {
                // The executor thread only posts the block to the main looper, so the checks and
                // the SDK load call run on the main thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A load already in flight (from any method that sets the shared flag)
                        // gives an immediate false instead of waiting for that load.
                        if (AdsUtil.INSTANCE.isPremiumUser() || AdsUtil.INSTANCE.isAdLoading()) {
                            Log.d("AdsTag", "You are pro user");
                            listener.onResult(false);
                        } else {
                            // Same slot order as showInterstitialAd, so a true result here means
                            // that showInterstitialAd will find this same slot.
                            if (highPriorityAdLoaded && highPriorityInterstitial != null) {
                                Log.d("AdsTag", "High Priority Interstitial Already Loaded");
                                highPriorityAdLoaded = true;
                                listener.onResult(true);
                            } else if (lowPriorityAdLoaded && lowPriorityInterstitial != null) {
                                Log.d("AdsTag", "Low Priority Interstitial Already Loaded");
                                lowPriorityAdLoaded = true;
                                listener.onResult(true);
                            } else if (isAdLoaded && admobInterAd != null) {
                                Log.d("AdsTag", "Interstitial Already Loaded");
                                isAdLoaded = true;
                                listener.onResult(true);
                            } else {
                                // Set before the request so later callers see a load in flight;
                                // onAdLoaded clears it directly, and on failure resetNormalAdFlags
                                // and resetAdFlags both clear it.
                                AdsUtil.INSTANCE.setAdLoading(true);
                                Log.d("AdsTag", "Interstitial Ad Loading Request....");
                                AdRequest adRequest = new AdRequest.Builder().build();

                                InterstitialAd.load(
                                        context,
                                        adUnitId, adRequest,
                                        new InterstitialAdLoadCallback() {
                                            @Override
                                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                                Log.d("AdsTag", "Interstitial AdFailedToLoad - " + adError);
                                                // A failed normal load empties all three slots,
                                                // including any priority ad that was waiting.
                                                resetNormalAdFlags();
                                                resetAdFlags();
                                                listener.onResult(false);
                                            }

                                            @Override
                                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                                Log.d("AdsTag", "Interstitial Ad Loaded....");
                                                admobInterAd = interstitialAd;
                                                isAdLoaded = true;
                                                AdsUtil.INSTANCE.setAdLoading(false);
                                                listener.onResult(true);
                                            }
                                        });
                            }
                        }
                    });
                });
                // The queued task still runs; the thread then ends instead of idling.
                executor.shutdown();
            } else {
                // When offline the false result arrives three seconds later rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Log.d("AdsTag", "Please Check Your Internet Connection....");
                    listener.onResult(false);
                }, 3000);
            }
        });
    }


    private static RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Static, so it survives across instances and calls; non-null from a successful load until the
     * ad is dismissed or fails to show, and a non-null value makes a new load request return
     * early.
     */
    private static RewardedAd rewardedAd;

    /**
     * Loads one rewarded ad and shows it as soon as it loads; the listener ends up true only if
     * the reward was earned and the ad was then closed. A premium user gets true at once, as if
     * the reward had been earned.
     */
    public void loadRewardedInterstitial(Activity activity, String rewardedAdId, Callback<Boolean> listener) {
        mContext = activity.getApplicationContext();
        if (AdsUtil.INSTANCE.isPremiumUser()) {
            recordLog("You are Pro User....");
            listener.onResult(true);
            return;
        }

        if (rewardedAd != null) {
            recordLog("Rewarded Ad Already Loaded....");
            return;
        }
        if (AdsUtil.INSTANCE.isRewardedLoading()) {
            recordLog("Rewarded Ad Already Loading....");
            return;
        }

        // Uses its own loading flag, separate from the interstitial one, so a rewarded load does
        // not block interstitial loads and vice versa.
        AdsUtil.INSTANCE.setRewardedLoading(true);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, rewardedAdId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                recordLog("Rewarded Ad Can't Load Due to " + loadAdError.getMessage() + "....");
                AdsUtil.INSTANCE.setRewardedLoading(false);
                rewardedAd = null;
                listener.onResult(false);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                recordLog("Rewarded Ad Loaded Successfully....");
                AdsUtil.INSTANCE.setRewardedLoading(false);
                rewardedAd = ad;
                showRewardedInterstitial(activity, listener);
            }
        });
    }

    /**
     * Shows the loaded rewarded ad; with no ad it reports false at once.
     */
    private void showRewardedInterstitial(Activity activity, Callback<Boolean> listener) {
        mContext = activity.getApplicationContext();
        if (rewardedAd != null) {
            // Until the reward is earned, a dismissal or a failed show reports false and drops the
            // ad; the reward then sets the callback below, whose dismissal reports true.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    recordLog("Ad dismissed before the reward was earned.");
                    rewardedAd = null;
                    listener.onResult(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    recordLog("Ad failed to show fullscreen content.");
                    rewardedAd = null;
                    listener.onResult(false);
                }
            });
            rewardedAd.show(
                    activity,
                    rewardItem -> {
                        recordLog("User earned the reward.");
                        // Swapping the callback inside the reward listener is what turns the later
                        // dismissal into true; without it the first callback would report false
                        // even after the reward.
                        rewardedAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        recordLog("Ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        recordLog("Ad dismissed fullscreen content.");
                                        rewardedAd = null;
                                        listener.onResult(true);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        recordLog("Ad failed to show fullscreen content.");
                                        rewardedAd = null;
                                        listener.onResult(false);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        recordLog("Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        recordLog("Ad showed fullscreen content.");
                                    }
                                });
                    });
        } else {
            recordLog("The rewarded ad wasn't ready yet.");
            listener.onResult(false);
        }
    }

    /**
     * Shows the first ready slot (high, then low, then normal) and reports whether the ad ran to
     * dismissal; reload asks for a new normal load after dismissal.
     */
    public void showInterstitialAd(Activity activity, String adUnitId, Boolean reload, Callback<Boolean> listener) {
        mContext = activity.getApplicationContext();
        if (AdsUtil.INSTANCE.isPremiumUser()) {
            recordLog("You are pro user");
            // A premium user gets every slot emptied, so ads loaded before an upgrade are
            // discarded here.
            resetNormalAdFlags();
            resetAdFlags();
            listener.onResult(false);
            return;
        }

        if (highPriorityAdLoaded && highPriorityInterstitial != null) {
            // The showing flag is set before show as well as in onAdShowedFullScreenContent, so
            // the shared state reads as showing from the moment of the call.
            AdsUtil.INSTANCE.setHighPriorityAdShowing(true);
            handleNormalInterstitialCallback(activity, highPriorityInterstitial, "High", listener, reload, adUnitId);
        } else if (lowPriorityAdLoaded && lowPriorityInterstitial != null) {
            AdsUtil.INSTANCE.setLowPriorityAdShowing(true);
            handleNormalInterstitialCallback(activity, lowPriorityInterstitial, "low", listener, reload, adUnitId);
        } else if (isAdLoaded && admobInterAd != null) {
            AdsUtil.INSTANCE.setAdShowing(true);
            handleNormalInterstitialCallback(activity, admobInterAd, "Normal", listener, reload, adUnitId);
        } else {
            recordLog("Interstitial Ad Not Loaded Yet");
            listener.onResult(false);
        }
    }

    /**
     * Calls show and then installs the callback that reports the result; dismissal gives true and
     * a failed show gives false, and both clear the normal slot and the shared loading and showing
     * flags.
     */
    public void handleNormalInterstitialCallback(Activity activity, InterstitialAd ad, String adType, Callback<Boolean> listener, boolean reload, String adUnit) {
        ad.show(activity);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                recordLog(adType + " Interstitial Ad Dismissed");
                resetNormalAdFlags();
                // The reload's own result is ignored; it only refills the normal slot for a later
                // show.
                if (reload) loadInterstitialAd(activity, adUnit, result -> { });
                listener.onResult(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                recordLog(adType + " Interstitial AdFailedToShowFullScreenContent - " + adError);
                resetNormalAdFlags();
                listener.onResult(false);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                recordLog(adType + " Interstitial Ad Loaded....");
                // adType must match the exact strings passed by showInterstitialAd ("High",
                // "low"); any other value, such as "Normal", sets the plain showing flag.
                if (adType.equals("High")) {
                    AdsUtil.INSTANCE.setHighPriorityAdShowing(true);
                } else if (adType.equals("low")) {
                    AdsUtil.INSTANCE.setLowPriorityAdShowing(true);
                } else {
                    AdsUtil.INSTANCE.setAdShowing(true);
                }
                // The loading flag is cleared 300 ms after the ad appears rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> AdsUtil.INSTANCE.setAdLoading(false), 300);
            }
        });
    }

    /**
     * Shows an interstitial for a splash screen, reusing a cached normal ad or loading one and
     * waiting up to about sixteen seconds; the listener gets true only after the ad is dismissed.
     */
    public void showSplashInterstitial(Activity activity, String adUnitId, Callback<Boolean> listener) {
        mContext = activity.getApplicationContext();
        // One-element array so the load callback and the timer can both read and update it; it
        // counts timer ticks in milliseconds, not wall-clock time.
        final long[] elapsedTime = {0};

        NetworkUtils.checkInternetAvailability(activity, isConnected -> {
            if (isConnected) {
                if (AdsUtil.INSTANCE.isPremiumUser()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        recordLog("You are a premium user....");
                        listener.onResult(false);
                    }, 3000);
                } else {
                    // A cached normal ad with no load in flight is shown straight away, with no
                    // timer.
                    if (!AdsUtil.INSTANCE.isAdLoading() && admobInterAd != null) {
                        recordLog("Ad Already Loaded....");
                        handleSplashInterstitialCallback(admobInterAd, listener);
                        admobInterAd.show(activity);
                    } else if (!AdsUtil.INSTANCE.isAdLoading()) {
                        AdsUtil.INSTANCE.setAdLoading(true);
                        recordLog("Splash Interstitial Ad Loading Request....");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Wall-clock start used only by onAdLoaded; the failure path and the timer
                        // use elapsedTime instead, so the two deadlines can differ by up to a
                        // second.
                        final long startTime = System.currentTimeMillis();

                        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                recordLog("Splash Interstitial AdFailedToLoad - " + adError);
                                // Cancels the pending timer tick so the timeout branch cannot
                                // report false a second time.
                                adLoadHandler.removeCallbacksAndMessages(null);
                                AdsUtil.INSTANCE.setAdLoading(false);
                                isAdLoaded = false;
                                resetNormalAdFlags();
                                // Example: a failure after 4 ticks (elapsedTime 4000) with no ad
                                // on screen reports false once.
                                if (elapsedTime[0] <= 16000L && !AdsUtil.INSTANCE.isAdShowing()) {
                                    listener.onResult(false);
                                }
                            }

                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                recordLog("Splash Interstitial Ad Loaded....");
                                admobInterAd = interstitialAd;
                                isAdLoaded = true;
                                // Example: loaded 5200 ms after the request gives 5200 <= 16000,
                                // so it is shown and the timer cancelled; loaded after 16 s, it is
                                // kept in the normal slot but not shown here.
                                if (System.currentTimeMillis() - startTime <= 16000L && !AdsUtil.INSTANCE.isAdShowing()) {
                                    handleSplashInterstitialCallback(admobInterAd, listener);
                                    admobInterAd.show(activity);
                                    adLoadHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        });

                        // Polls once a second until the ad loads or the splash timeout runs out
                        final Runnable timerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Trace: the first tick runs at 1 s with elapsedTime 0; tick k
                                // sees (k-1)*1000, so ticks 1 to 16 log 0 to 15 seconds and
                                // repost, and tick 17 at about 17 s sees 16000 and falls through.
                                if (!isAdLoaded && elapsedTime[0] < 16000L) {
                                    recordLog("Elapsed Time: " + (elapsedTime[0] / 1000) + " seconds");
                                    elapsedTime[0] += 1000;
                                    adLoadHandler.postDelayed(this, 1000);
                                } else if (isAdLoaded) {
                                    handleSplashInterstitialCallback(admobInterAd, listener);
                                    admobInterAd.show(activity);
                                } else {
                                    recordLog("Splash Interstitial Ad Not Loaded within given time....");
                                    // Skipped when an ad is already on screen, so the caller is
                                    // not told false while an ad is showing.
                                    if (elapsedTime[0] <= 16000L && !AdsUtil.INSTANCE.isAdShowing()) {
                                        listener.onResult(false);
                                    }
                                    adLoadHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        };
                        adLoadHandler.postDelayed(timerRunnable, 1000);
                    } else {
                        // A load already in flight, from this or another method, gives an
                        // immediate false and starts no timer.
                        recordLog("Splash Interstitial Ad Already Loading....");
                        listener.onResult(false);
                    }
                }
            } else {
                // When offline the false result arrives four seconds later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    recordLog("Please Check Your Internet Connection....");
                    listener.onResult(false);
                }, 4000);
            }
        });
    }

    /**
     * Installs the splash result callback; it must be set before show so dismissal and failed-show
     * events reach the listener.
     */
    private void handleSplashInterstitialCallback(InterstitialAd ad, Callback<Boolean> listener) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                recordLog("Splash Interstitial Ad Dismissed");
                resetNormalAdFlags();
                listener.onResult(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                recordLog("Splash Interstitial AdFailedToShowFullScreenContent - " + adError);
                resetNormalAdFlags();
                listener.onResult(false);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The showing flag lets the failure and timeout paths see that an ad is on screen
                // and skip their false result.
                AdsUtil.INSTANCE.setAdShowing(true);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    AdsUtil.INSTANCE.setAdLoading(false);
                }, 300);
                recordLog("Splash Interstitial Ad is Shown ....");
            }
        });
    }

    /**
     * Empties the normal slot and clears the shared loading and showing flags, which every other
     * flow also reads.
     */
    private void resetNormalAdFlags() {
        admobInterAd = null;
        isAdLoaded = false;
        AdsUtil.INSTANCE.setAdLoading(false);
        AdsUtil.INSTANCE.setAdShowing(false);
    }

    /**
     * Empties both priority slots and clears their showing flags and the shared loading flag; the
     * normal slot is left as it is.
     */
    private void resetAdFlags() {
        AdsUtil.INSTANCE.setHighPriorityAdShowing(false);
        highPriorityAdLoaded = false;
        AdsUtil.INSTANCE.setAdLoading(false);
        highPriorityInterstitial = null;

        AdsUtil.INSTANCE.setLowPriorityAdShowing(false);
        lowPriorityAdLoaded = false;
        lowPriorityInterstitial = null;
    }

    /**
     * Checks only the loaded flags, not whether the matching ad objects are still non-null.
     */
    public boolean interstitialAdLoaded() {
        return isAdLoaded || highPriorityAdLoaded || lowPriorityAdLoaded;
    }

    /**
     * Loads the high-priority unit and, if it fails, the low-priority one, then shows whichever
     * loaded (through showInterstitialAd, which prefers high over low). The listener gets false
     * for a premium user, when offline, or when neither unit loads.
     */
    public void loadAndShowPriorityInterstitial(Activity activity, String highPriorityAdUnit, String lowPriorityAdUnit, Callback<Boolean> listener) {
        // mContext is set first so the premium and offline paths can log.
        mContext = activity.getApplicationContext();
        if (AdsUtil.INSTANCE.isPremiumUser()) {
            recordLog("You are pro user");
            listener.onResult(false);
            return;
        }
        NetworkUtils.checkInternetAvailability(activity, isConnected -> {
            if (!isConnected) {
                recordLog("Please Check Your Internet Connection....");
                listener.onResult(false);
                return;
            }
            // Held for the whole chain: it is cleared when either unit loads, or by resetAdFlags
            // when both fail.
            AdsUtil.INSTANCE.setAdLoading(true);
            // Chain: the high unit is tried first; its failure runs the low unit's load, and the
            // low unit's failure clears the priority slots and reports false. The listener gets a
            // single result either way.
            loadPriorityUnit(activity, highPriorityAdUnit, true, listener, () ->
                    loadPriorityUnit(activity, lowPriorityAdUnit, false, listener, () -> {
                        resetAdFlags();
                        listener.onResult(false);
                    }));
        });
    }

    /** Loads one priority unit into its slot and shows it; onFailed runs if it does not load. */
    private void loadPriorityUnit(Activity activity, String adUnit, boolean high, Callback<Boolean> listener, Runnable onFailed) {
        // Shows as soon as its unit loads; because showInterstitialAd prefers high, a freshly
        // loaded low ad is shown only when no high slot is ready.
        String adType = high ? "High" : "Low";
        InterstitialAd.load(activity, adUnit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                recordLog(adType + " Priority Interstitial Loaded....");
                if (high) {
                    highPriorityInterstitial = interstitialAd;
                    highPriorityAdLoaded = true;
                } else {
                    lowPriorityInterstitial = interstitialAd;
                    lowPriorityAdLoaded = true;
                }
                AdsUtil.INSTANCE.setAdLoading(false);
                // reload is false, so the adUnit argument is not used to refill any slot after
                // this show.
                showInterstitialAd(activity, adUnit, false, listener);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                recordLog(adType + " Priority Interstitial AdFailedToLoad - " + adError);
                // The onFailed runnable decides what comes next, either the low-priority attempt
                // or the final false.
                onFailed.run();
            }
        });
    }

    /**
     * Drops every loaded interstitial and clears the loading and showing flags (used when the
     * premium status changes).
     */
    public void resetInterstitial() {
        resetNormalAdFlags();
        resetAdFlags();
    }

    /**
     * Single-method result callback used by every load and show method in this class.
     */
    public interface Callback<T> {
        void onResult(T result);
    }
}
