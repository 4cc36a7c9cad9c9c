/*
 * Builds SendDownloadCompleteUseCase objects for Dagger. It stores one Provider for the
 * BookService and one for the CoroutineScope. Each get() call pulls one value from each Provider
 * and hands both to newInstance, which calls the use case constructor. A fresh use case object is
 * returned per call.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SendDownloadCompleteUseCase_Factory implements Factory<SendDownloadCompleteUseCase> {
  private final Provider<BookService> serviceProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public SendDownloadCompleteUseCase_Factory(Provider<BookService> serviceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.serviceProvider = serviceProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public SendDownloadCompleteUseCase get() {
    // The Providers are queried on every call rather than when the factory is built, so what each
    // use case receives depends on how each Provider's binding is set up.
    return newInstance(serviceProvider.get(), coroutineScopeProvider.get());
  }

  public static SendDownloadCompleteUseCase_Factory create(
      Provider<BookService> serviceProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    return new SendDownloadCompleteUseCase_Factory(serviceProvider, coroutineScopeProvider);
  }

  public static SendDownloadCompleteUseCase newInstance(BookService service,
      CoroutineScope coroutineScope) {
    return new SendDownloadCompleteUseCase(service, coroutineScope);
  }
}
