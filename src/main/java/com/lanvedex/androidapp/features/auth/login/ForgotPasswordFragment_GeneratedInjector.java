/*
 * Declares the one method through which a Dagger component can inject the members of a
 * ForgotPasswordFragment.
 */
package com.lanvedex.androidapp.features.auth.login;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}
