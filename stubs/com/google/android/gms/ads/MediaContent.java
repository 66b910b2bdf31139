// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

/** Placeholder ads carry no video. */
public final class MediaContent {
    private final VideoController videoController = new VideoController();

    public boolean hasVideoContent() { return false; }

    public VideoController getVideoController() { return videoController; }
}
