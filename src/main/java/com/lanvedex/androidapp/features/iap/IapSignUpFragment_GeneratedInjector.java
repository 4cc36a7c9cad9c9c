/*
 * Declares the single method through which an IapSignUpFragment receives its injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.iap;

public interface IapSignUpFragment_GeneratedInjector {
  void injectIapSignUpFragment(IapSignUpFragment iapSignUpFragment);
}
