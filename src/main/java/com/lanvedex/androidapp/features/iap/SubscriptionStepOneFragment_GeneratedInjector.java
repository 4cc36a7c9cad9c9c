/*
 * Declares the single method a component calls to inject a SubscriptionStepOneFragment.
 */
package com.lanvedex.androidapp.features.iap;

public interface SubscriptionStepOneFragment_GeneratedInjector {
  void injectSubscriptionStepOneFragment(SubscriptionStepOneFragment subscriptionStepOneFragment);
}
