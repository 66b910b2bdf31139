// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

/** Placeholder ads carry no video. */
public final class VideoController {
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public boolean hasVideoContent() { return false; }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() { return videoLifecycleCallbacks; }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) { videoLifecycleCallbacks = callbacks; }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
