/*
 * Entry point through which a component injects fields into Subscription.
 */
package com.lanvovik.app.ui.activities.subscription;

public interface Subscription_GeneratedInjector {
  void injectSubscription(Subscription subscription);
}
