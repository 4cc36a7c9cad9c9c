/*
 * Builds ThirdPartyLoginViewModel objects by combining one caller-supplied RequestContext with six
 * dependencies pulled from injected providers. The providers are stored at construction, and each
 * get call reads every one of them once and hands the results, in a fixed order, to newInstance,
 * which calls the view-model constructor. The RequestContext never comes from a provider, so this
 * class does not implement a plain Factory. ThirdPartyLoginViewModel_Factory_Impl reaches it
 * instead and passes the context in.
 */
package com.lanvedex.androidapp.helpers.login;

import android.content.Context;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase;
import com.lanvedex.base.repository.AuthRepository;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.utils.AppUtils;

import javax.inject.Provider;

public final class ThirdPartyLoginViewModel_Factory {
  /**
   * Providers, not instances, are kept so that each view model gets whatever the providers yield
   * when get runs, not values fixed when the factory was built.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<HandleLoginUseCase> handleLoginUseCaseProvider;

  private final Provider<PerformLogoutUseCase> performLogoutUseCaseProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  public ThirdPartyLoginViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PerformLogoutUseCase> performLogoutUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.handleLoginUseCaseProvider = handleLoginUseCaseProvider;
    this.performLogoutUseCaseProvider = performLogoutUseCaseProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
  }

  /**
   * Each call builds a new view model and calls get on all six providers in argument order. A
   * provider that throws stops construction before the view-model constructor runs.
   */
  public ThirdPartyLoginViewModel get(RequestContext requestContext) {
    return newInstance(requestContext, applicationContextProvider.get(), authRepositoryProvider.get(), handleLoginUseCaseProvider.get(), performLogoutUseCaseProvider.get(), appUtilsProvider.get(), getDeviceIdUseCaseProvider.get());
  }

  /**
   * Static form of the constructor. It takes the same six providers and stores them unchanged in a
   * new factory.
   */
  public static ThirdPartyLoginViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<PerformLogoutUseCase> performLogoutUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider) {
    return new ThirdPartyLoginViewModel_Factory(applicationContextProvider, authRepositoryProvider, handleLoginUseCaseProvider, performLogoutUseCaseProvider, appUtilsProvider, getDeviceIdUseCaseProvider);
  }

  /**
   * Takes ready instances instead of providers, so a caller can build the view model without this
   * factory. The values go unchanged to the constructor in the order shown.
   */
  public static ThirdPartyLoginViewModel newInstance(RequestContext requestContext,
      Context applicationContext, AuthRepository authRepository, HandleLoginUseCase handleLoginUseCase,
      PerformLogoutUseCase performLogoutUseCase, AppUtils appUtils,
      GetDeviceIdUseCase getDeviceIdUseCase) {
    return new ThirdPartyLoginViewModel(requestContext, applicationContext, authRepository, handleLoginUseCase, performLogoutUseCase, appUtils, getDeviceIdUseCase);
  }
}
