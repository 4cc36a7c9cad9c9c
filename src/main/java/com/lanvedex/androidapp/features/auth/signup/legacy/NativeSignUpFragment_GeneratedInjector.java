/*
 * Declares the one method through which a Dagger component can inject the members of a
 * NativeSignUpFragment.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

public interface NativeSignUpFragment_GeneratedInjector {
  void injectNativeSignUpFragment(NativeSignUpFragment nativeSignUpFragment);
}
