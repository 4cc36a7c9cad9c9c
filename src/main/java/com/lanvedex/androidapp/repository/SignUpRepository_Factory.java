/*
 * Supplies SignUpRepository instances to Dagger from a SignUpService provider. get() resolves the
 * provider on every call and passes the result to newInstance, so each call builds a new
 * repository.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.SignUpService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpRepository_Factory implements Factory<SignUpRepository> {
  private final Provider<SignUpService> signUpServiceProvider;

  public SignUpRepository_Factory(Provider<SignUpService> signUpServiceProvider) {
    this.signUpServiceProvider = signUpServiceProvider;
  }

  @Override
  public SignUpRepository get() {
    return newInstance(signUpServiceProvider.get());
  }

  public static SignUpRepository_Factory create(Provider<SignUpService> signUpServiceProvider) {
    return new SignUpRepository_Factory(signUpServiceProvider);
  }

  /**
   * Builds the repository directly, for callers that already hold the service.
   */
  public static SignUpRepository newInstance(SignUpService signUpService) {
    return new SignUpRepository(signUpService);
  }
}
