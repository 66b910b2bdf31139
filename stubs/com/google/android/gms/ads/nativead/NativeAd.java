// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;

/** A placeholder: headline, body, call-to-action and icon; no price, store, rating or advertiser. */
public final class NativeAd {
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(Context context) {}

    public String getHeadline() { return "Test ad headline"; }

    public String getBody() { return "Test ad body"; }

    public String getCallToAction() { return "Open"; }

    public Image getIcon() { return icon; }

    public String getPrice() { return null; }

    public String getStore() { return null; }

    public Double getStarRating() { return null; }

    public String getAdvertiser() { return null; }

    public MediaContent getMediaContent() { return mediaContent; }

    public void destroy() {}

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) { this.drawable = drawable; }

        public Drawable getDrawable() { return drawable; }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
