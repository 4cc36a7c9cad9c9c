/*
 * Builds AutoMenuProvider objects from twelve dependencies, each reached through its own provider.
 * Callers get a factory from create, which only stores the providers. Each later call to get reads
 * all twelve providers and passes their values to newInstance, which calls the AutoMenuProvider
 * constructor. The factory keeps no built object, so every get call yields a new AutoMenuProvider,
 * while the dependencies inside it are whatever the providers return.
 */
package com.lanvedex.androidapp.features.auto;

import android.content.Context;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.repository.StartUpRepository;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AutoMenuProvider_Factory implements Factory<AutoMenuProvider> {
  /**
   * Providers are kept rather than values, so each dependency is fetched only when get runs, not
   * when the factory is built.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<StartUpRepository> startUpRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Holds the dispatcher handed to AutoMenuProvider as its last argument, right after the
   * coroutine scope; the two have distinct types, so they cannot be swapped silently.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Stores the twelve providers unchecked; a null provider surfaces only when get dereferences it.
   */
  public AutoMenuProvider_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider, Provider<AppUtils> appUtilsProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<DatabaseHandler> databaseHandlerProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.startUpRepositoryProvider = startUpRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are read in order, from the
   * preferences manager and device id use case through to the dispatcher. If one throws, those
   * after it are never asked and no AutoMenuProvider is built.
   */
  @Override
  public AutoMenuProvider get() {
    return newInstance(preferencesManagerProvider.get(), getDeviceIdUseCaseProvider.get(), yourBookHelperProvider.get(), startUpRepositoryProvider.get(), libraryRepositoryProvider.get(), bookRepositoryProvider.get(), appUtilsProvider.get(), isLoggedInUseCaseProvider.get(), databaseHandlerProvider.get(), contextProvider.get(), coroutineScopeProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static way to obtain the factory; it forwards all twelve providers to the constructor
   * unchanged and in the same order.
   */
  public static AutoMenuProvider_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider, Provider<AppUtils> appUtilsProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<DatabaseHandler> databaseHandlerProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AutoMenuProvider_Factory(preferencesManagerProvider, getDeviceIdUseCaseProvider, yourBookHelperProvider, startUpRepositoryProvider, libraryRepositoryProvider, bookRepositoryProvider, appUtilsProvider, isLoggedInUseCaseProvider, databaseHandlerProvider, contextProvider, coroutineScopeProvider, ioDispatcherProvider);
  }

  /**
   * Builds an AutoMenuProvider straight from ready values, skipping the providers, so code that
   * already holds the dependencies can construct one directly; the argument order must match the
   * AutoMenuProvider constructor's parameters.
   */
  public static AutoMenuProvider newInstance(PreferencesManager preferencesManager,
      GetDeviceIdUseCase getDeviceIdUseCase, YourBookHelper yourBookHelper,
      StartUpRepository startUpRepository, LibraryRepository libraryRepository,
      BookRepository bookRepository, AppUtils appUtils, IsLoggedInUseCase isLoggedInUseCase,
      DatabaseHandler databaseHandler, Context context, CoroutineScope coroutineScope,
      CoroutineDispatcher ioDispatcher) {
    return new AutoMenuProvider(preferencesManager, getDeviceIdUseCase, yourBookHelper, startUpRepository, libraryRepository, bookRepository, appUtils, isLoggedInUseCase, databaseHandler, context, coroutineScope, ioDispatcher);
  }
}
