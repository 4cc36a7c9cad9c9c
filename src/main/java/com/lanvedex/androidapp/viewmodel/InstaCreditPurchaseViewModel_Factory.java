/*
 * Dagger factory for InstaCreditPurchaseViewModel. It stores the purchase-service and book-helper
 * providers, and on each get() resolves both and builds a new view model through newInstance.
 * create and newInstance are static shortcuts for building the factory or the view model directly.
 */
package com.lanvedex.androidapp.viewmodel;

import com.lanvedex.base.network.InstaCreditPurchaseService;
import com.lanvedex.base.utils.BookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstaCreditPurchaseViewModel_Factory implements Factory<InstaCreditPurchaseViewModel> {
  private final Provider<InstaCreditPurchaseService> serviceProvider;

  private final Provider<BookHelper> bookHelperProvider;

  public InstaCreditPurchaseViewModel_Factory(Provider<InstaCreditPurchaseService> serviceProvider,
      Provider<BookHelper> bookHelperProvider) {
    this.serviceProvider = serviceProvider;
    this.bookHelperProvider = bookHelperProvider;
  }

  @Override
  public InstaCreditPurchaseViewModel get() {
    // A new view model is created on every call. The order, service then book helper, matches the
    // view model's constructor.
    return newInstance(serviceProvider.get(), bookHelperProvider.get());
  }

  public static InstaCreditPurchaseViewModel_Factory create(
      Provider<InstaCreditPurchaseService> serviceProvider,
      Provider<BookHelper> bookHelperProvider) {
    return new InstaCreditPurchaseViewModel_Factory(serviceProvider, bookHelperProvider);
  }

  public static InstaCreditPurchaseViewModel newInstance(InstaCreditPurchaseService service,
      BookHelper bookHelper) {
    return new InstaCreditPurchaseViewModel(service, bookHelper);
  }
}
