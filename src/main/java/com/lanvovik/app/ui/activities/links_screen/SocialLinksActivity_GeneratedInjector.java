/*
 * Injection entry point that receives a SocialLinksActivity to fill in.
 */
package com.lanvovik.app.ui.activities.links_screen;

public interface SocialLinksActivity_GeneratedInjector {
  void injectSocialLinksActivity(SocialLinksActivity socialLinksActivity);
}
