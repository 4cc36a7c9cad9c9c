/*
 * Supplies RegisterPushTokenUseCase objects from a single AuthService provider, resolving it on
 * each get and constructing a new use case through newInstance every time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPushTokenUseCase_Factory implements Factory<RegisterPushTokenUseCase> {
  private final Provider<AuthService> authServiceProvider;

  public RegisterPushTokenUseCase_Factory(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  /**
   * Calls the AuthService provider once per get; whether the same AuthService comes back each time
   * depends on that provider.
   */
  @Override
  public RegisterPushTokenUseCase get() {
    return newInstance(authServiceProvider.get());
  }

  public static RegisterPushTokenUseCase_Factory create(Provider<AuthService> authServiceProvider) {
    return new RegisterPushTokenUseCase_Factory(authServiceProvider);
  }

  public static RegisterPushTokenUseCase newInstance(AuthService authService) {
    return new RegisterPushTokenUseCase(authService);
  }
}
