// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.ads.MediaContent;

/** A plain view holding its media content. */
public final class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) { super(context); }

    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MediaContent getMediaContent() { return mediaContent; }

    public void setMediaContent(MediaContent mediaContent) { this.mediaContent = mediaContent; }
}
