/*
 * Builds NativeSignUpViewModel instances for Dagger from thirteen providers. create only stores
 * the providers. Each get resolves all thirteen in constructor order and hands the values to
 * newInstance, which calls the NativeSignUpViewModel constructor. Nothing is cached, so each get
 * yields a new view model, while the bindings behind the providers decide whether its dependencies
 * are fresh or shared.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.usecase.GetAppVersionUseCase;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.SignUpService;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.AuthRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.cschat.ChatService;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NativeSignUpViewModel_Factory implements Factory<NativeSignUpViewModel> {
  // Field, constructor, create, newInstance and get orders all match here, from the sign-up
  // service through the chat service. Adding or removing a dependency means changing all of these
  // lists together.
  private final Provider<SignUpService> serviceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<HandleLoginUseCase> handleLoginUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<GetAppVersionUseCase> getAppVersionUseCaseProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<ChatService> chatServiceProvider;

  // The thirteen parameter types are all distinct, so a misordered argument is a compile error
  // rather than a silent miswiring. Providers are stored as given, without null checks.
  public NativeSignUpViewModel_Factory(Provider<SignUpService> serviceProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AppUtils> appUtilsProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<GetAppVersionUseCase> getAppVersionUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<ChatService> chatServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.handleLoginUseCaseProvider = handleLoginUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.getAppVersionUseCaseProvider = getAppVersionUseCaseProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public NativeSignUpViewModel get() {
    // Each provider is asked once per call, left to right. An exception from any of them stops
    // construction before newInstance runs, and values already obtained are dropped.
    return newInstance(serviceProvider.get(), authRepositoryProvider.get(), handleLoginUseCaseProvider.get(), preferencesManagerProvider.get(), featureCheckProvider.get(), appUtilsProvider.get(), getDeviceIdUseCaseProvider.get(), getAppVersionUseCaseProvider.get(), customerRepositoryProvider.get(), loggerProvider.get(), eventTrackerProvider.get(), flavorConfigProvider.get(), chatServiceProvider.get());
  }

  // Static entry point for Dagger. It resolves nothing, so a broken binding only shows up when get
  // is first called.
  public static NativeSignUpViewModel_Factory create(Provider<SignUpService> serviceProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AppUtils> appUtilsProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<GetAppVersionUseCase> getAppVersionUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<ChatService> chatServiceProvider) {
    return new NativeSignUpViewModel_Factory(serviceProvider, authRepositoryProvider, handleLoginUseCaseProvider, preferencesManagerProvider, featureCheckProvider, appUtilsProvider, getDeviceIdUseCaseProvider, getAppVersionUseCaseProvider, customerRepositoryProvider, loggerProvider, eventTrackerProvider, flavorConfigProvider, chatServiceProvider);
  }

  // Lets code that already holds all thirteen dependencies build the view model directly, without
  // the providers. It adds nothing beyond the constructor call.
  public static NativeSignUpViewModel newInstance(SignUpService service,
      AuthRepository authRepository, HandleLoginUseCase handleLoginUseCase,
      PreferencesManager preferencesManager, FeatureCheck featureCheck, AppUtils appUtils,
      GetDeviceIdUseCase getDeviceIdUseCase, GetAppVersionUseCase getAppVersionUseCase,
      CustomerRepository customerRepository, Logger logger, EventTracker eventTracker,
      FlavorConfigInterface flavorConfig, ChatService chatService) {
    return new NativeSignUpViewModel(service, authRepository, handleLoginUseCase, preferencesManager, featureCheck, appUtils, getDeviceIdUseCase, getAppVersionUseCase, customerRepository, logger, eventTracker, flavorConfig, chatService);
  }
}
