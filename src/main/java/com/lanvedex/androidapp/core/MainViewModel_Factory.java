/*
 * Builds MainViewModel instances for Dagger. The constructor or create() stores 23 Providers, one
 * per view-model dependency. get() resolves every Provider and hands the values to newInstance(),
 * which calls the MainViewModel constructor. Nothing is resolved until get() runs, so creating the
 * factory builds none of the dependencies. Adding a dependency means changing the fields, the
 * constructor, create(), newInstance() and the argument list in get(), all in the same position,
 * so the orders stay aligned with the MainViewModel constructor.
 */
package com.lanvedex.androidapp.core;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.repository.ReactivationRepository;
import com.lanvedex.androidapp.usecase.FetchAndSaveWishlistedBooksUseCase;
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase;
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase;
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase;
import com.lanvedex.androidapp.utils.DeepLinkProcessor;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.interfaces.MessageObserver;
import com.lanvedex.base.network.CustomerService;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.MessageService;
import com.lanvedex.base.network.PromotionsService;
import com.lanvedex.base.network.SignUpService;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.SubscriptionProductRepository;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory is itself a Provider, so the graph can pass this object wherever a
 * Provider<MainViewModel> is expected and call get() once per request.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Providers are held instead of resolved values so that each dependency is fetched only when
   * get() is called. The fields are final and set once, so a given factory always reads from the
   * same 23 sources.
   */
  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<MessageService> messageServiceProvider;

  private final Provider<SignUpService> signUpServiceProvider;

  private final Provider<PromotionsService> promotionsServiceProvider;

  private final Provider<CustomerService> customerServiceProvider;

  private final Provider<HandleLoginUseCase> handleLoginUseCaseProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ReactivationRepository> reactivationRepositoryProvider;

  private final Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider;

  private final Provider<FetchAndSaveWishlistedBooksUseCase> fetchAndSaveWishlistedBooksUseCaseProvider;

  private final Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider;

  private final Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider;

  private final Provider<DeepLinkProcessor> deepLinkProcessorProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MessageObserver> messageObserverProvider;

  /**
   * Stores each Provider as given, with no null check. A null Provider goes unnoticed here and
   * fails only later, with a NullPointerException when get() calls it.
   */
  public MainViewModel_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<MessageService> messageServiceProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<PromotionsService> promotionsServiceProvider,
      Provider<CustomerService> customerServiceProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ReactivationRepository> reactivationRepositoryProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider,
      Provider<FetchAndSaveWishlistedBooksUseCase> fetchAndSaveWishlistedBooksUseCaseProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider,
      Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider,
      Provider<DeepLinkProcessor> deepLinkProcessorProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<Logger> loggerProvider, Provider<MessageObserver> messageObserverProvider) {
    // The order of these assignments has no effect on behaviour; only the order of the calls in
    // get() decides when each dependency is resolved.
    this.billingHelperProvider = billingHelperProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.signUpServiceProvider = signUpServiceProvider;
    this.promotionsServiceProvider = promotionsServiceProvider;
    this.customerServiceProvider = customerServiceProvider;
    this.handleLoginUseCaseProvider = handleLoginUseCaseProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.reactivationRepositoryProvider = reactivationRepositoryProvider;
    this.startUpDataLoadingUseCaseProvider = startUpDataLoadingUseCaseProvider;
    this.fetchAndSaveWishlistedBooksUseCaseProvider = fetchAndSaveWishlistedBooksUseCaseProvider;
    this.subscriptionProductRepositoryProvider = subscriptionProductRepositoryProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.isFreeTrialAvailableUseCaseProvider = isFreeTrialAvailableUseCaseProvider;
    this.freeTrialDayCountUseCaseProvider = freeTrialDayCountUseCaseProvider;
    this.deepLinkProcessorProvider = deepLinkProcessorProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.fetchBookDetailsUseCaseProvider = fetchBookDetailsUseCaseProvider;
    this.loggerProvider = loggerProvider;
    this.messageObserverProvider = messageObserverProvider;
  }

  /**
   * Builds a new MainViewModel on every call and caches nothing, so two calls give two distinct
   * view models. Whether their dependencies are fresh or shared depends on what each Provider
   * returns.
   */
  @Override
  public MainViewModel get() {
    // Java evaluates arguments left to right, so the Providers are queried in field order, from
    // billingHelperProvider to messageObserverProvider. If one throws, the later ones are never
    // queried and no view model is built. Each value must sit in the same position as the matching
    // newInstance() parameter.
    return newInstance(billingHelperProvider.get(), messageServiceProvider.get(), signUpServiceProvider.get(), promotionsServiceProvider.get(), customerServiceProvider.get(), handleLoginUseCaseProvider.get(), eventTrackerProvider.get(), flavorConfigProvider.get(), accountHelperProvider.get(), preferencesManagerProvider.get(), reactivationRepositoryProvider.get(), startUpDataLoadingUseCaseProvider.get(), fetchAndSaveWishlistedBooksUseCaseProvider.get(), subscriptionProductRepositoryProvider.get(), isBillingAvailableUseCaseProvider.get(), isFreeTrialAvailableUseCaseProvider.get(), freeTrialDayCountUseCaseProvider.get(), deepLinkProcessorProvider.get(), featureCheckProvider.get(), isLoggedInUseCaseProvider.get(), fetchBookDetailsUseCaseProvider.get(), loggerProvider.get(), messageObserverProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. Every call returns a new factory; no
   * instance is shared, because the stored Providers differ from one caller to the next.
   */
  public static MainViewModel_Factory create(Provider<BillingHelper> billingHelperProvider,
      Provider<MessageService> messageServiceProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<PromotionsService> promotionsServiceProvider,
      Provider<CustomerService> customerServiceProvider,
      Provider<HandleLoginUseCase> handleLoginUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ReactivationRepository> reactivationRepositoryProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider,
      Provider<FetchAndSaveWishlistedBooksUseCase> fetchAndSaveWishlistedBooksUseCaseProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<IsFreeTrialAvailableUseCase> isFreeTrialAvailableUseCaseProvider,
      Provider<FreeTrialDayCountUseCase> freeTrialDayCountUseCaseProvider,
      Provider<DeepLinkProcessor> deepLinkProcessorProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<Logger> loggerProvider, Provider<MessageObserver> messageObserverProvider) {
    // Passes the Providers through unchanged and in parameter order, so create() and the
    // constructor must keep identical parameter lists.
    return new MainViewModel_Factory(billingHelperProvider, messageServiceProvider, signUpServiceProvider, promotionsServiceProvider, customerServiceProvider, handleLoginUseCaseProvider, eventTrackerProvider, flavorConfigProvider, accountHelperProvider, preferencesManagerProvider, reactivationRepositoryProvider, startUpDataLoadingUseCaseProvider, fetchAndSaveWishlistedBooksUseCaseProvider, subscriptionProductRepositoryProvider, isBillingAvailableUseCaseProvider, isFreeTrialAvailableUseCaseProvider, freeTrialDayCountUseCaseProvider, deepLinkProcessorProvider, featureCheckProvider, isLoggedInUseCaseProvider, fetchBookDetailsUseCaseProvider, loggerProvider, messageObserverProvider);
  }

  /**
   * Builds a MainViewModel from values that are already resolved, for callers that hold the
   * dependencies but no Providers. get() delegates here, so the constructor call is written in one
   * place.
   */
  public static MainViewModel newInstance(BillingHelper billingHelper,
      MessageService messageService, SignUpService signUpService,
      PromotionsService promotionsService, CustomerService customerService,
      HandleLoginUseCase handleLoginUseCase, EventTracker eventTracker,
      FlavorConfigInterface flavorConfig, AccountHelper accountHelper,
      PreferencesManager preferencesManager, ReactivationRepository reactivationRepository,
      StartUpDataLoadingUseCase startUpDataLoadingUseCase,
      FetchAndSaveWishlistedBooksUseCase fetchAndSaveWishlistedBooksUseCase,
      SubscriptionProductRepository subscriptionProductRepository,
      IsBillingAvailableUseCase isBillingAvailableUseCase,
      IsFreeTrialAvailableUseCase isFreeTrialAvailableUseCase,
      FreeTrialDayCountUseCase freeTrialDayCountUseCase, DeepLinkProcessor deepLinkProcessor,
      FeatureCheck featureCheck, IsLoggedInUseCase isLoggedInUseCase,
      FetchBookDetailsUseCase fetchBookDetailsUseCase, Logger logger,
      MessageObserver messageObserver) {
    // The argument order must match the MainViewModel constructor exactly. If two arguments are
    // swapped and their types are unrelated, compilation fails; otherwise values reach the wrong
    // parameters.
    return new MainViewModel(billingHelper, messageService, signUpService, promotionsService, customerService, handleLoginUseCase, eventTracker, flavorConfig, accountHelper, preferencesManager, reactivationRepository, startUpDataLoadingUseCase, fetchAndSaveWishlistedBooksUseCase, subscriptionProductRepository, isBillingAvailableUseCase, isFreeTrialAvailableUseCase, freeTrialDayCountUseCase, deepLinkProcessor, featureCheck, isLoggedInUseCase, fetchBookDetailsUseCase, logger, messageObserver);
  }
}
