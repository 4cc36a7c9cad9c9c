/*
 * Supplies RemoteBookDownloadUseCase objects from three providers: one for a
 * FetchBookDetailsUseCase, one for a YourBookHelper and one for the ApplicationInterface. The
 * constructor and create only store the providers. Each get resolves them in that order and passes
 * them to newInstance, which always constructs a new use case.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteBookDownloadUseCase_Factory implements Factory<RemoteBookDownloadUseCase> {
  private final Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<ApplicationInterface> applicationProvider;

  public RemoteBookDownloadUseCase_Factory(
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<ApplicationInterface> applicationProvider) {
    this.fetchBookDetailsUseCaseProvider = fetchBookDetailsUseCaseProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Because the FetchBookDetailsUseCase provider is asked first, an exception from it means
   * neither the YourBookHelper nor the ApplicationInterface provider is called.
   */
  @Override
  public RemoteBookDownloadUseCase get() {
    return newInstance(fetchBookDetailsUseCaseProvider.get(), yourBookHelperProvider.get(), applicationProvider.get());
  }

  public static RemoteBookDownloadUseCase_Factory create(
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<ApplicationInterface> applicationProvider) {
    return new RemoteBookDownloadUseCase_Factory(fetchBookDetailsUseCaseProvider, yourBookHelperProvider, applicationProvider);
  }

  /**
   * Builds the use case from ready values, passed to the constructor in the same order that get
   * uses.
   */
  public static RemoteBookDownloadUseCase newInstance(
      FetchBookDetailsUseCase fetchBookDetailsUseCase, YourBookHelper yourBookHelper,
      ApplicationInterface application) {
    return new RemoteBookDownloadUseCase(fetchBookDetailsUseCase, yourBookHelper, application);
  }
}
