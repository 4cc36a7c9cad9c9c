/*
 * Builds BillingHelper objects for Dagger from six providers: a Context, the subscription product
 * repository, FeatureCheck, a Logger, a CoroutineScope and a CoroutineDispatcher held as the I/O
 * dispatcher. create captures the providers, get() resolves all six per call in constructor order,
 * and newInstance hands them to the constructor. The scope and dispatcher are passed in rather
 * than made here, so whoever binds them decides the lifetime and threads BillingHelper works with.
 */
package com.lanvedex.iap;

import android.content.Context;

import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BillingHelper_Factory implements Factory<BillingHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionProductRepository> repositoryProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Any CoroutineDispatcher this provider returns is accepted. Nothing here checks that it suits
   * I/O work.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BillingHelper_Factory(Provider<Context> contextProvider,
      Provider<SubscriptionProductRepository> repositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.loggerProvider = loggerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BillingHelper get() {
    // Every get() yields a new BillingHelper, whose coroutine work runs in whatever scope the
    // provider supplies at that moment.
    return newInstance(contextProvider.get(), repositoryProvider.get(), featureCheckProvider.get(), loggerProvider.get(), coroutineScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static BillingHelper_Factory create(Provider<Context> contextProvider,
      Provider<SubscriptionProductRepository> repositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BillingHelper_Factory(contextProvider, repositoryProvider, featureCheckProvider, loggerProvider, coroutineScopeProvider, ioDispatcherProvider);
  }

  public static BillingHelper newInstance(Context context,
      SubscriptionProductRepository repository, FeatureCheck featureCheck, Logger logger,
      CoroutineScope coroutineScope, CoroutineDispatcher ioDispatcher) {
    return new BillingHelper(context, repository, featureCheck, logger, coroutineScope, ioDispatcher);
  }
}
