/*
 * Declares the single method a component calls to inject a SubscriptionStepTwoFragment.
 */
package com.lanvedex.androidapp.features.iap;

public interface SubscriptionStepTwoFragment_GeneratedInjector {
  void injectSubscriptionStepTwoFragment(SubscriptionStepTwoFragment subscriptionStepTwoFragment);
}
