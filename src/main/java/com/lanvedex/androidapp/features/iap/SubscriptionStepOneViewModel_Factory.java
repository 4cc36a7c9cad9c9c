/*
 * Builds SubscriptionStepOneViewModel instances from seven providers covering trial eligibility,
 * pricing, sign-up data, preferences and a coroutine dispatcher. Each get() resolves every
 * provider and passes the results by position to newInstance, which calls the view model's
 * constructor. As a result, each get() yields a new view model. create wraps the providers without
 * resolving any of them, so all construction waits until get().
 */
package com.lanvedex.androidapp.features.iap;

import com.lanvedex.androidapp.repository.SignUpRepository;
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase;
import com.lanvedex.androidapp.usecase.GetFormattedPriceUseCase;
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SubscriptionStepOneViewModel_Factory implements Factory<SubscriptionStepOneViewModel> {
  private final Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider;

  private final Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider;

  private final Provider<SignUpRepository> repositoryProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetFormattedPriceUseCase> getFormattedPriceUseCaseProvider;

  /**
   * The view model receives whatever dispatcher this provider returns, so a test can supply one it
   * controls.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the providers. A null provider is not caught here and throws a
   * NullPointerException when get() calls it.
   */
  public SubscriptionStepOneViewModel_Factory(
      Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider,
      Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider,
      Provider<SignUpRepository> repositoryProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetFormattedPriceUseCase> getFormattedPriceUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.isFreeTrialAvailableUseCaseProvider = isFreeTrialAvailableUseCaseProvider;
    this.freeTrialDayCountUseCaseProvider = freeTrialDayCountUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getFormattedPriceUseCaseProvider = getFormattedPriceUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SubscriptionStepOneViewModel get() {
    return newInstance(isFreeTrialAvailableUseCaseProvider.get(), freeTrialDayCountUseCaseProvider.get(), repositoryProvider.get(), bookHelperProvider.get(), preferencesManagerProvider.get(), getFormattedPriceUseCaseProvider.get(), dispatcherProvider.get());
  }

  /**
   * Returns a new factory that holds the providers unresolved. Nothing is created until get() is
   * called.
   */
  public static SubscriptionStepOneViewModel_Factory create(
      Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider,
      Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider,
      Provider<SignUpRepository> repositoryProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetFormattedPriceUseCase> getFormattedPriceUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SubscriptionStepOneViewModel_Factory(isFreeTrialAvailableUseCaseProvider, freeTrialDayCountUseCaseProvider, repositoryProvider, bookHelperProvider, preferencesManagerProvider, getFormattedPriceUseCaseProvider, dispatcherProvider);
  }

  /**
   * The argument order mirrors the view model's constructor. Adding a constructor parameter means
   * changing this method, get(), create, the constructor and the fields together.
   */
  public static SubscriptionStepOneViewModel newInstance(
      IsFreeTrialAvailableUseCase isFreeTrialAvailableUseCase,
      FreeTrialDayCountUseCase freeTrialDayCountUseCase, SignUpRepository repository,
      BookHelper bookHelper, PreferencesManager preferencesManager,
      GetFormattedPriceUseCase getFormattedPriceUseCase, CoroutineDispatcher dispatcher) {
    return new SubscriptionStepOneViewModel(isFreeTrialAvailableUseCase, freeTrialDayCountUseCase, repository, bookHelper, preferencesManager, getFormattedPriceUseCase, dispatcher);
  }
}
