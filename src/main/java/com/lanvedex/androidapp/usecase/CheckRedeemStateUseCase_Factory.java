/*
 * Builds CheckRedeemStateUseCase objects from three providers: a book helper, the customer
 * repository and the media player controller. The factory only stores the providers, and nothing
 * is fetched until get() runs. get() then pulls one value from each provider and passes them to
 * newInstance.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckRedeemStateUseCase_Factory implements Factory<CheckRedeemStateUseCase> {
  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  public CheckRedeemStateUseCase_Factory(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  @Override
  public CheckRedeemStateUseCase get() {
    return newInstance(yourBookHelperProvider.get(), customerRepositoryProvider.get(), mediaPlayerControllerProvider.get());
  }

  public static CheckRedeemStateUseCase_Factory create(
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new CheckRedeemStateUseCase_Factory(yourBookHelperProvider, customerRepositoryProvider, mediaPlayerControllerProvider);
  }

  /**
   * Argument order here must follow the use case constructor. Callers that already have the
   * objects can use this directly and skip the providers.
   */
  public static CheckRedeemStateUseCase newInstance(YourBookHelper yourBookHelper,
      CustomerRepository customerRepository, MediaPlayerController mediaPlayerController) {
    return new CheckRedeemStateUseCase(yourBookHelper, customerRepository, mediaPlayerController);
  }
}
