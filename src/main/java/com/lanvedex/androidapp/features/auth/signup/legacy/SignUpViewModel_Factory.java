/*
 * Builds a new SignUpViewModel on every get from a single FlavorConfigInterface provider. create
 * only wraps the provider, and newInstance calls the constructor directly for callers that already
 * hold the config.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import com.lanvedex.androidapp.config.FlavorConfigInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  public SignUpViewModel_Factory(Provider<FlavorConfigInterface> flavorConfigProvider) {
    this.flavorConfigProvider = flavorConfigProvider;
  }

  @Override
  public SignUpViewModel get() {
    // The provider is read on each call rather than at construction, so the config is resolved
    // only when a view model is requested.
    return newInstance(flavorConfigProvider.get());
  }

  public static SignUpViewModel_Factory create(
      Provider<FlavorConfigInterface> flavorConfigProvider) {
    return new SignUpViewModel_Factory(flavorConfigProvider);
  }

  public static SignUpViewModel newInstance(FlavorConfigInterface flavorConfig) {
    return new SignUpViewModel(flavorConfig);
  }
}
