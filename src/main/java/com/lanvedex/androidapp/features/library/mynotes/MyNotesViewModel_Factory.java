/*
 * Builds MyNotesViewModel objects for Dagger from four dependencies: preferences, a database
 * handler, a logger and a login-state use case. The constructor stores the providers, get()
 * resolves them and calls newInstance, and create() offers a static entry point with the same
 * parameters.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyNotesViewModel_Factory implements Factory<MyNotesViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  /**
   * Only keeps the providers. No dependency is resolved until get() runs.
   */
  public MyNotesViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DatabaseHandler> databaseHandlerProvider, Provider<Logger> loggerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  @Override
  public MyNotesViewModel get() {
    // Resolves each provider once per call, in constructor order. Whether instances are shared
    // between view models is decided by each provider's scope.
    return newInstance(preferencesManagerProvider.get(), databaseHandlerProvider.get(), loggerProvider.get(), isLoggedInUseCaseProvider.get());
  }

  public static MyNotesViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DatabaseHandler> databaseHandlerProvider, Provider<Logger> loggerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new MyNotesViewModel_Factory(preferencesManagerProvider, databaseHandlerProvider, loggerProvider, isLoggedInUseCaseProvider);
  }

  /**
   * Bypasses the providers. The arguments go by position to the MyNotesViewModel constructor, so
   * their order must match it.
   */
  public static MyNotesViewModel newInstance(PreferencesManager preferencesManager,
      DatabaseHandler databaseHandler, Logger logger, IsLoggedInUseCase isLoggedInUseCase) {
    return new MyNotesViewModel(preferencesManager, databaseHandler, logger, isLoggedInUseCase);
  }
}
