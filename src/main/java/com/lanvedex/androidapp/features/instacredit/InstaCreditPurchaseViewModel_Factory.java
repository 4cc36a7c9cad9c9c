/*
 * Builds InstaCreditPurchaseViewModel instances for Dagger from six dependency providers,
 * including billing, customer and purchase repositories and a logger. The constructor and create
 * store the providers without resolving them. get() resolves all six in the listed order and
 * passes them to newInstance, so every call produces a separate view model. Its dependencies are
 * only as shared or fresh as their bindings make them.
 */
package com.lanvedex.androidapp.features.instacredit;

import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Only providers are stored, so building this factory resolves nothing.
 */
public final class InstaCreditPurchaseViewModel_Factory implements Factory<InstaCreditPurchaseViewModel> {
  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public InstaCreditPurchaseViewModel_Factory(Provider<BookHelper> bookHelperProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.bookHelperProvider = bookHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.billingHelperProvider = billingHelperProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.instaCreditPurchaseRepositoryProvider = instaCreditPurchaseRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Arguments are evaluated left to right, from book helper to logger. If one provider throws, the
   * later ones are never queried and no view model is made.
   */
  @Override
  public InstaCreditPurchaseViewModel get() {
    return newInstance(bookHelperProvider.get(), eventTrackerProvider.get(), billingHelperProvider.get(), customerRepositoryProvider.get(), instaCreditPurchaseRepositoryProvider.get(), loggerProvider.get());
  }

  /**
   * Each call returns a new factory over the given providers.
   */
  public static InstaCreditPurchaseViewModel_Factory create(
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider,
      Provider<Logger> loggerProvider) {
    return new InstaCreditPurchaseViewModel_Factory(bookHelperProvider, eventTrackerProvider, billingHelperProvider, customerRepositoryProvider, instaCreditPurchaseRepositoryProvider, loggerProvider);
  }

  /**
   * Direct construction path that get() also uses; its parameter order must match the view model
   * constructor.
   */
  public static InstaCreditPurchaseViewModel newInstance(BookHelper bookHelper,
      EventTracker eventTracker, BillingHelper billingHelper,
      CustomerRepository customerRepository,
      InstaCreditPurchaseRepository instaCreditPurchaseRepository, Logger logger) {
    return new InstaCreditPurchaseViewModel(bookHelper, eventTracker, billingHelper, customerRepository, instaCreditPurchaseRepository, logger);
  }
}
