/*
 * Declares the one method through which a Dagger component can inject the members of a
 * SignUpFragment.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

public interface SignUpFragment_GeneratedInjector {
  void injectSignUpFragment(SignUpFragment signUpFragment);
}
