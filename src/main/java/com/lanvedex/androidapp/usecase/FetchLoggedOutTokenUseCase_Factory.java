/*
 * Supplies FetchLoggedOutTokenUseCase objects built from the auth repository and the preferences
 * manager, both pulled from providers at request time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchLoggedOutTokenUseCase_Factory implements Factory<FetchLoggedOutTokenUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Only stores the providers. A null one goes unnoticed until get() dereferences it and throws.
   */
  public FetchLoggedOutTokenUseCase_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FetchLoggedOutTokenUseCase get() {
    return newInstance(authRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static FetchLoggedOutTokenUseCase_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FetchLoggedOutTokenUseCase_Factory(authRepositoryProvider, preferencesManagerProvider);
  }

  /**
   * Static builder for callers that already hold both objects, skipping the providers.
   */
  public static FetchLoggedOutTokenUseCase newInstance(AuthRepository authRepository,
      PreferencesManager preferencesManager) {
    return new FetchLoggedOutTokenUseCase(authRepository, preferencesManager);
  }
}
