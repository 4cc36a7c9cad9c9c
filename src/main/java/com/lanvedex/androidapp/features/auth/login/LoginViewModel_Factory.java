/*
 * Builds LoginViewModel instances for Dagger from seven providers. create wraps the providers, get
 * resolves each one and passes the values to newInstance, and newInstance calls the LoginViewModel
 * constructor. Nothing is cached, so every get call builds a new view model.
 */
package com.lanvedex.androidapp.features.auth.login;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.AuthRepository;
import com.lanvedex.base.utils.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  // Fields are declared in a different order from the parameters. The dispatcher is fourth in the
  // constructor, create, newInstance and the get call, but sixth here, so match dependencies by
  // name, not by position.
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<HandleLoginUseCase> handleLoginUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  // All seven parameter types differ, so swapping two arguments fails to compile rather than
  // wiring the wrong dependency. Providers are stored as given, without null checks.
  public LoginViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AppUtils> appUtilsProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handleLoginUseCaseProvider = handleLoginUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.flavorConfigProvider = flavorConfigProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read left to right in constructor order, each once per call. If one throws,
    // newInstance is never reached and no view model is built.
    return newInstance(repositoryProvider.get(), handleLoginUseCaseProvider.get(), preferencesManagerProvider.get(), ioDispatcherProvider.get(), featureCheckProvider.get(), appUtilsProvider.get(), flavorConfigProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AppUtils> appUtilsProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider) {
    return new LoginViewModel_Factory(repositoryProvider, handleLoginUseCaseProvider, preferencesManagerProvider, ioDispatcherProvider, featureCheckProvider, appUtilsProvider, flavorConfigProvider);
  }

  // Static, so a caller that already holds resolved dependencies can build the view model without
  // a factory instance or any providers.
  public static LoginViewModel newInstance(AuthRepository repository,
      HandleLoginUseCase handleLoginUseCase, PreferencesManager preferencesManager,
      CoroutineDispatcher ioDispatcher, FeatureCheck featureCheck, AppUtils appUtils,
      FlavorConfigInterface flavorConfig) {
    return new LoginViewModel(repository, handleLoginUseCase, preferencesManager, ioDispatcher, featureCheck, appUtils, flavorConfig);
  }
}
