/*
 * Builds PromoOfferRepository objects from a BillingHelper, an EventTracker, a Gson instance and a
 * Logger, each supplied through a provider. get reads the four providers in that order and passes
 * the values through newInstance to the repository constructor, so each call creates a new
 * repository.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoOfferRepository_Factory implements Factory<PromoOfferRepository> {
  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  /**
   * Gson comes from injection, so the repository receives whatever Gson configuration is bound in
   * the graph.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  public PromoOfferRepository_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    this.billingHelperProvider = billingHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PromoOfferRepository get() {
    return newInstance(billingHelperProvider.get(), eventTrackerProvider.get(), gsonProvider.get(), loggerProvider.get());
  }

  public static PromoOfferRepository_Factory create(Provider<BillingHelper> billingHelperProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    return new PromoOfferRepository_Factory(billingHelperProvider, eventTrackerProvider, gsonProvider, loggerProvider);
  }

  /**
   * Lets a caller pass instances directly, bypassing the providers. The four arguments go to the
   * constructor in the same order.
   */
  public static PromoOfferRepository newInstance(BillingHelper billingHelper,
      EventTracker eventTracker, Gson gson, Logger logger) {
    return new PromoOfferRepository(billingHelper, eventTracker, gson, logger);
  }
}
