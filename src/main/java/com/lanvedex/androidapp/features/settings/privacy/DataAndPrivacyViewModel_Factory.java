/*
 * Creates DataAndPrivacyViewModel objects. The constructor keeps three providers. get() asks each
 * provider for a value and passes the results to newInstance. newInstance calls the view model
 * constructor with the event tracker, the customer repository and YourBookHelper, in that order.
 */
package com.lanvedex.androidapp.features.settings.privacy;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataAndPrivacyViewModel_Factory implements Factory<DataAndPrivacyViewModel> {
  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CustomerRepository> repositoryProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  public DataAndPrivacyViewModel_Factory(Provider<EventTracker> eventTrackerProvider,
      Provider<CustomerRepository> repositoryProvider,
      Provider<YourBookHelper> yourBookHelperProvider) {
    this.eventTrackerProvider = eventTrackerProvider;
    this.repositoryProvider = repositoryProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
  }

  @Override
  public DataAndPrivacyViewModel get() {
    // The providers are queried on every call, so repeated calls can receive different dependency
    // instances unless a provider returns a shared one.
    return newInstance(eventTrackerProvider.get(), repositoryProvider.get(), yourBookHelperProvider.get());
  }

  /**
   * Same as calling the constructor; no factory instance is cached.
   */
  public static DataAndPrivacyViewModel_Factory create(
      Provider<EventTracker> eventTrackerProvider,
      Provider<CustomerRepository> repositoryProvider,
      Provider<YourBookHelper> yourBookHelperProvider) {
    return new DataAndPrivacyViewModel_Factory(eventTrackerProvider, repositoryProvider, yourBookHelperProvider);
  }

  public static DataAndPrivacyViewModel newInstance(EventTracker eventTracker,
      CustomerRepository repository, YourBookHelper yourBookHelper) {
    return new DataAndPrivacyViewModel(eventTracker, repository, yourBookHelper);
  }
}
