/*
 * Builds MyActivityViewModel from six injected dependencies and no caller-supplied arguments, so
 * it implements the no-argument Factory contract. The constructor only stores the providers. get
 * resolves each one, left to right, at call time and passes the values to newInstance, which calls
 * the view model constructor. newInstance also serves callers that already hold the values.
 */
package com.lanvedex.androidapp.features.profile.myactivity;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MyActivityViewModel_Factory implements Factory<MyActivityViewModel> {
  private final Provider<FollowsRepository> followsRepositoryProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  /**
   * The dispatcher comes from its own provider like every other dependency, so the view model
   * receives whichever CoroutineDispatcher the binding supplies.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MyActivityViewModel_Factory(Provider<FollowsRepository> followsRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.followsRepositoryProvider = followsRepositoryProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Each call runs all six providers again and builds a new MyActivityViewModel. An exception from
   * any provider propagates, and no view model is made.
   */
  @Override
  public MyActivityViewModel get() {
    return newInstance(followsRepositoryProvider.get(), reviewRepositoryProvider.get(), customerRepositoryProvider.get(), preferencesManagerProvider.get(), flavorConfigProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order; the providers are stored,
   * not resolved.
   */
  public static MyActivityViewModel_Factory create(
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MyActivityViewModel_Factory(followsRepositoryProvider, reviewRepositoryProvider, customerRepositoryProvider, preferencesManagerProvider, flavorConfigProvider, ioDispatcherProvider);
  }

  /**
   * Takes the six values in MyActivityViewModel's constructor order and performs no lookups of its
   * own.
   */
  public static MyActivityViewModel newInstance(FollowsRepository followsRepository,
      ReviewRepository reviewRepository, CustomerRepository customerRepository,
      PreferencesManager preferencesManager, FlavorConfigInterface flavorConfig,
      CoroutineDispatcher ioDispatcher) {
    return new MyActivityViewModel(followsRepository, reviewRepository, customerRepository, preferencesManager, flavorConfig, ioDispatcher);
  }
}
