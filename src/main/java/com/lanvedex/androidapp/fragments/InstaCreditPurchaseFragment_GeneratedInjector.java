/*
 * Declares one method that injects dependencies into a given InstaCreditPurchaseFragment.
 */
package com.lanvedex.androidapp.fragments;

public interface InstaCreditPurchaseFragment_GeneratedInjector {
  void injectInstaCreditPurchaseFragment(InstaCreditPurchaseFragment instaCreditPurchaseFragment);
}
