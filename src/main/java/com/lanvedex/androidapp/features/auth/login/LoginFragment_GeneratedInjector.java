/*
 * Declares the one method through which a Dagger component can inject the members of a
 * LoginFragment.
 */
package com.lanvedex.androidapp.features.auth.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
