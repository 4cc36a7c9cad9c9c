/*
 * Builds HandleLoginUseCase objects for Dagger by holding one javax.inject Provider for each of
 * the seventeen values its constructor takes. The constructor or create fills the Provider fields
 * once, and nothing is resolved at that point. Each call to get pulls one value from every
 * provider, in the order the fields are declared, and hands them to newInstance, which calls the
 * HandleLoginUseCase constructor. Callers that already hold the dependencies can call newInstance
 * directly and skip the providers.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.SearchFiltersRepository;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.cschat.ChatService;
import com.lanvedex.iap.SubscriptionProductRepository;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which is itself a Provider, so an instance can stand in wherever a
 * Provider<HandleLoginUseCase> is expected, including as one of the providers handed to another
 * factory.
 */
public final class HandleLoginUseCase_Factory implements Factory<HandleLoginUseCase> {
  /**
   * Each field is final and is the only source for one constructor argument of HandleLoginUseCase;
   * whether a provider returns a new or a shared object on each call is up to that provider, not
   * this class.
   */
  private final Provider<FetchAndSaveCustomerInfoUseCase> fetchAndSaveCustomerInfoUseCaseProvider;

  private final Provider<FetchAndSaveSplashCategoriesUseCase> fetchAndSaveSplashCategoriesUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<SearchFiltersRepository> searchFiltersRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<BrazeHelper> brazeHelperProvider;

  private final Provider<SyncFreeBooksUseCase> syncFreeBooksUseCaseProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private final Provider<PromoOfferRepository> promoOfferRepositoryProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Only stores the seventeen providers, without calling them or checking them for null, so
   * building the factory creates no dependency; a null provider shows up later, as a
   * NullPointerException when get reaches it.
   */
  public HandleLoginUseCase_Factory(
      Provider<FetchAndSaveCustomerInfoUseCase> fetchAndSaveCustomerInfoUseCaseProvider,
      Provider<FetchAndSaveSplashCategoriesUseCase> fetchAndSaveSplashCategoriesUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<SearchFiltersRepository> searchFiltersRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<BrazeHelper> brazeHelperProvider,
      Provider<SyncFreeBooksUseCase> syncFreeBooksUseCaseProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.fetchAndSaveCustomerInfoUseCaseProvider = fetchAndSaveCustomerInfoUseCaseProvider;
    this.fetchAndSaveSplashCategoriesUseCaseProvider = fetchAndSaveSplashCategoriesUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.subscriptionProductRepositoryProvider = subscriptionProductRepositoryProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.searchFiltersRepositoryProvider = searchFiltersRepositoryProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.brazeHelperProvider = brazeHelperProvider;
    this.syncFreeBooksUseCaseProvider = syncFreeBooksUseCaseProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
    this.promoOfferRepositoryProvider = promoOfferRepositoryProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  /**
   * Each call asks every provider for a value, left to right in the order of newInstance's
   * parameters, then builds a fresh HandleLoginUseCase, so two calls give two distinct use case
   * objects even when their dependencies are shared. If any provider throws, the providers after
   * it are not asked and no use case is built, while the ones before it have already been called.
   */
  @Override
  public HandleLoginUseCase get() {
    return newInstance(fetchAndSaveCustomerInfoUseCaseProvider.get(), fetchAndSaveSplashCategoriesUseCaseProvider.get(), preferencesManagerProvider.get(), eventTrackerProvider.get(), subscriptionProductRepositoryProvider.get(), yourBookHelperProvider.get(), searchFiltersRepositoryProvider.get(), bookmarksRepositoryProvider.get(), brazeHelperProvider.get(), syncFreeBooksUseCaseProvider.get(), firebaseAnalyticsProvider.get(), firebaseCrashlyticsProvider.get(), promoOfferRepositoryProvider.get(), bookHelperProvider.get(), mediaSessionManagerProvider.get(), chatServiceProvider.get(), mediaPlayerControllerProvider.get());
  }

  /**
   * Static twin of the constructor, taking the same parameters in the same order; it adds no
   * checks or caching and returns a new factory on every call.
   */
  public static HandleLoginUseCase_Factory create(
      Provider<FetchAndSaveCustomerInfoUseCase> fetchAndSaveCustomerInfoUseCaseProvider,
      Provider<FetchAndSaveSplashCategoriesUseCase> fetchAndSaveSplashCategoriesUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<SearchFiltersRepository> searchFiltersRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<BrazeHelper> brazeHelperProvider,
      Provider<SyncFreeBooksUseCase> syncFreeBooksUseCaseProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new HandleLoginUseCase_Factory(fetchAndSaveCustomerInfoUseCaseProvider, fetchAndSaveSplashCategoriesUseCaseProvider, preferencesManagerProvider, eventTrackerProvider, subscriptionProductRepositoryProvider, yourBookHelperProvider, searchFiltersRepositoryProvider, bookmarksRepositoryProvider, brazeHelperProvider, syncFreeBooksUseCaseProvider, firebaseAnalyticsProvider, firebaseCrashlyticsProvider, promoOfferRepositoryProvider, bookHelperProvider, mediaSessionManagerProvider, chatServiceProvider, mediaPlayerControllerProvider);
  }

  /**
   * Builds the use case straight from ready values, with no providers involved; the arguments go
   * to the HandleLoginUseCase constructor by position, so adding, removing or reordering a
   * constructor parameter means changing this list, the get call and both provider lists together.
   */
  public static HandleLoginUseCase newInstance(
      FetchAndSaveCustomerInfoUseCase fetchAndSaveCustomerInfoUseCase,
      FetchAndSaveSplashCategoriesUseCase fetchAndSaveSplashCategoriesUseCase,
      PreferencesManager preferencesManager, EventTracker eventTracker,
      SubscriptionProductRepository subscriptionProductRepository,
      YourBookHelper yourBookHelper, SearchFiltersRepository searchFiltersRepository,
      BookmarksRepository bookmarksRepository, BrazeHelper brazeHelper,
      SyncFreeBooksUseCase syncFreeBooksUseCase, FirebaseAnalytics firebaseAnalytics,
      FirebaseCrashlytics firebaseCrashlytics, PromoOfferRepository promoOfferRepository,
      BookHelper bookHelper, MediaSessionManager mediaSessionManager, ChatService chatService,
      MediaPlayerController mediaPlayerController) {
    return new HandleLoginUseCase(fetchAndSaveCustomerInfoUseCase, fetchAndSaveSplashCategoriesUseCase, preferencesManager, eventTracker, subscriptionProductRepository, yourBookHelper, searchFiltersRepository, bookmarksRepository, brazeHelper, syncFreeBooksUseCase, firebaseAnalytics, firebaseCrashlytics, promoOfferRepository, bookHelper, mediaSessionManager, chatService, mediaPlayerController);
  }
}
