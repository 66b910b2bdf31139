// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A plain view: loadAd shows a placeholder text and reports onAdLoaded on the main looper. */
public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public boolean isLoading() { return loading; }

    public ResponseInfo getResponseInfo() { return loading ? null : new ResponseInfo(); }

    public void loadAd(AdRequest request) {
        loading = true;
        StandInAds.post(() -> {
            loading = false;
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Test ad");
            addView(placeholder);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() { removeAllViews(); }
}
