/*
 * Assembles StartUpDataLoadingUseCase objects from nine dependencies: startup data, preferences,
 * subscription products, the device id use case, app utilities, bookmarks, customer data, promo
 * offers and the chat service. The constructor or create() stores one Provider per dependency.
 * Then get() reads each Provider once and passes the nine values to newInstance, which forwards
 * them in the same order to the use case constructor. Nothing is kept beyond the stored Providers,
 * so one factory can serve any number of get() calls.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.StartUpRepository;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.cschat.ChatService;
import com.lanvedex.iap.SubscriptionProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class StartUpDataLoadingUseCase_Factory implements Factory<StartUpDataLoadingUseCase> {
  // All nine Provider types differ from one another, so a misordered argument in the constructor,
  // create or newInstance fails to compile rather than silently wiring the wrong dependency.
  private final Provider<StartUpRepository> startUpRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PromoOfferRepository> promoOfferRepositoryProvider;

  private final Provider<ChatService> chatServiceProvider;

  public StartUpDataLoadingUseCase_Factory(Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<ChatService> chatServiceProvider) {
    this.startUpRepositoryProvider = startUpRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.subscriptionProductRepositoryProvider = subscriptionProductRepositoryProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.promoOfferRepositoryProvider = promoOfferRepositoryProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public StartUpDataLoadingUseCase get() {
    // Java evaluates these arguments left to right. If any Provider throws, the Providers after it
    // are never called and no use case is built.
    return newInstance(startUpRepositoryProvider.get(), preferencesManagerProvider.get(), subscriptionProductRepositoryProvider.get(), getDeviceIdUseCaseProvider.get(), appUtilsProvider.get(), bookmarksRepositoryProvider.get(), customerRepositoryProvider.get(), promoOfferRepositoryProvider.get(), chatServiceProvider.get());
  }

  // Only wraps the nine Providers, so creating the factory resolves none of them; every lookup is
  // deferred until get() runs.
  public static StartUpDataLoadingUseCase_Factory create(
      Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<ChatService> chatServiceProvider) {
    return new StartUpDataLoadingUseCase_Factory(startUpRepositoryProvider, preferencesManagerProvider, subscriptionProductRepositoryProvider, getDeviceIdUseCaseProvider, appUtilsProvider, bookmarksRepositoryProvider, customerRepositoryProvider, promoOfferRepositoryProvider, chatServiceProvider);
  }

  // Lets callers build the use case from values they already hold, skipping the Providers
  // entirely. get() routes through here too, so both paths share one constructor call.
  public static StartUpDataLoadingUseCase newInstance(StartUpRepository startUpRepository,
      PreferencesManager preferencesManager,
      SubscriptionProductRepository subscriptionProductRepository,
      GetDeviceIdUseCase getDeviceIdUseCase, AppUtils appUtils,
      BookmarksRepository bookmarksRepository, CustomerRepository customerRepository,
      PromoOfferRepository promoOfferRepository, ChatService chatService) {
    return new StartUpDataLoadingUseCase(startUpRepository, preferencesManager, subscriptionProductRepository, getDeviceIdUseCase, appUtils, bookmarksRepository, customerRepository, promoOfferRepository, chatService);
  }
}
