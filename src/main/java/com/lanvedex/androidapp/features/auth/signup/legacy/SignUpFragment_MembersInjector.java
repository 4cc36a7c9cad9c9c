/*
 * Fills the flavorConfig field of an existing SignUpFragment: each injectMembers call asks the
 * stored provider for a value, and the static setter assigns it straight to the field, replacing
 * any earlier value.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import com.lanvedex.androidapp.config.FlavorConfigInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  public SignUpFragment_MembersInjector(Provider<FlavorConfigInterface> flavorConfigProvider) {
    this.flavorConfigProvider = flavorConfigProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<FlavorConfigInterface> flavorConfigProvider) {
    return new SignUpFragment_MembersInjector(flavorConfigProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // Provider is asked on every call, not once at construction.
    injectFlavorConfig(instance, flavorConfigProvider.get());
  }

  public static void injectFlavorConfig(SignUpFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }
}
