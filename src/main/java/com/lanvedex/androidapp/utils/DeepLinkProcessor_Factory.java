/*
 * Creates DeepLinkProcessor instances by combining six collaborators: the logged-in check, feature
 * checks, the account helper, flavor configuration, the promo offer repository and the dark mode
 * helper. Their Providers are stored once through the constructor or create(). Each get() resolves
 * all six and hands them to newInstance, which calls the DeepLinkProcessor constructor with them
 * in the same order. The factory holds only these Providers and builds a new processor for every
 * get() call.
 */
package com.lanvedex.androidapp.utils;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.DarkModeHelper;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeepLinkProcessor_Factory implements Factory<DeepLinkProcessor> {
  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  // Typed against FlavorConfigInterface, so the processor receives whichever implementation the
  // Provider yields rather than a fixed class.
  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<PromoOfferRepository> promoOfferRepositoryProvider;

  private final Provider<DarkModeHelper> darkModeHelperProvider;

  public DeepLinkProcessor_Factory(Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<DarkModeHelper> darkModeHelperProvider) {
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.promoOfferRepositoryProvider = promoOfferRepositoryProvider;
    this.darkModeHelperProvider = darkModeHelperProvider;
  }

  @Override
  public DeepLinkProcessor get() {
    // Providers are resolved left to right. An exception from one stops the remaining Providers
    // from being called, and no processor is returned.
    return newInstance(isLoggedInUseCaseProvider.get(), featureCheckProvider.get(), accountHelperProvider.get(), flavorConfigProvider.get(), promoOfferRepositoryProvider.get(), darkModeHelperProvider.get());
  }

  public static DeepLinkProcessor_Factory create(
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<DarkModeHelper> darkModeHelperProvider) {
    return new DeepLinkProcessor_Factory(isLoggedInUseCaseProvider, featureCheckProvider, accountHelperProvider, flavorConfigProvider, promoOfferRepositoryProvider, darkModeHelperProvider);
  }

  // Direct construction path for callers that already hold the six values. It bypasses the
  // Providers, and get() reuses it so both paths build the processor the same way.
  public static DeepLinkProcessor newInstance(IsLoggedInUseCase isLoggedInUseCase,
      FeatureCheck featureCheck, AccountHelper accountHelper,
      FlavorConfigInterface flavorConfig, PromoOfferRepository promoOfferRepository,
      DarkModeHelper darkModeHelper) {
    return new DeepLinkProcessor(isLoggedInUseCase, featureCheck, accountHelper, flavorConfig, promoOfferRepository, darkModeHelper);
  }
}
